/*
 * Holds the two strings stored per cache key: a header that describes the value and is stamped
 * with its save time, and the JSON body.
 */
package app.net.cache;

public class CacheEntry  {
  public final String header;
  public final String body;

  public CacheEntry(String header, String body) {
    this.header = header;
    this.body = body;
  }

  public CacheEntry(String className,String valueName,int type,String body) {
    this.body = body;
    this.header = System.currentTimeMillis()+"#@"+className+"#@"+valueName+"#@"+type;

  }
}
