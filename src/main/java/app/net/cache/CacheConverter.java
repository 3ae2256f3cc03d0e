/*
 * Turns cached values into a header plus a JSON body and back again. toEntry serializes a value
 * and records its element class and a shape code: 0 for a single object, 1 for a list, 2 for a map
 * and 3 for a set. CacheEntry then stamps that record with the current time. readEntry splits the
 * stored header, rejects entries older than maxAge and loads the recorded classes by name. It then
 * sends the body to readSingle, readList, readMap or readSet, all of which parse through the
 * shared JsonParser.
 */
package app.net.cache;

import app.image2.JsonUtils;
import app.log.AppLog;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CacheConverter {
    /**
     * Used for every parse and for re-serializing elements in the collection readers; the
     * constructor refuses null, so these calls never see a null parser.
     */
    public final JsonParser parser;

    public CacheConverter(JsonParser parser) {
        if (parser == null) {
            throw new NullPointerException("Parser should not be null");
        } else {
            this.parser = parser;
        }
    }

    public <T> T readEntry(CacheEntry entry, long maxAge) throws Exception {
        String header = entry.header;
        String body = entry.body;
        if (body != null && header != null) {
            // The header layout is time#@className#@valueName#@type. A list of app.User written at
            // time 1000 gives 1000#@app.User#@#@1, which still splits into four parts with an
            // empty valueName, so any other part count is treated as unreadable.
            String[] headerData = header.split("#@");
            if (headerData.length != 4) {
                return null;
            } else {
                // A non-numeric time or type throws here and the exception propagates to the
                // caller. Example: with maxAge 7200000, an entry written 7200001 ms ago is
                // expired, while one written exactly 7200000 ms ago is still read.
                long cacheTime= Long.valueOf(headerData[0]);
                // 超出缓存时间
                if (System.currentTimeMillis() - cacheTime>maxAge){
                    return null;
                }
                //获取数据类型
                String className = headerData[1];
                String valueName = headerData[2];
                int type = Integer.valueOf(headerData[3]);
                // For a map this is the key class; the value class is only loaded for type 2. A
                // class name that cannot be found makes Class.forName throw.
                Class classType = Class.forName(className);
                T t;
                switch(type) {
                    case 0:
                        t = this.readSingle(body, classType);
                        break;
                    case 1:
                        t = this.readList(body, classType);
                        break;
                    case 2:
                        Class valueType = Class.forName(valueName);
                        t = this.readMap(body, classType, valueType);
                        break;
                    case 3:
                        t = this.readSet(body, classType);
                        break;
                    // An unknown shape code yields null, the same result as a cache miss.
                    default:
                        t = null;
                }

                return t;
            }
        } else {
            return null;
        }
    }

    public <T> CacheEntry toEntry(T t) {
        String body = JsonUtils.toJson(t);
        // A null result or an empty JSON array or object is not cached, so empty collections are
        // never stored.
        if (body != null && !"[]".equals(body) && !"{}".equals(body)) {
            String className="";
            String valueName="";
            int type=0;
            //List
            if (List.class.isAssignableFrom(t.getClass())){
                List list= (List) t;
                if (list.isEmpty())return null;
                type=1;
                Object item=list.get(0);
                className=item.getClass().getName();
            }
            //Map
            else if (Map.class.isAssignableFrom(t.getClass())){
                type=2;
                Map map= (Map) t;
                if (map.isEmpty())return null;
                //获取第第一个元素
                for (Object o : map.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    Object key=entry.getKey();
                    Object value=entry.getValue();
                    className=key.getClass().getName();
                    valueName=value.getClass().getName();
                    break;
                }
            }
            //Set
            else if (Set.class.isAssignableFrom(t.getClass())){
                type=3;
                Set set= (Set) t;
                if (set.isEmpty())return null;
                for (Object item : set) {
                    className=item.getClass().getName();
                    break;
                }
            }
            else {
                // Anything that is not a List, Map or Set keeps type 0 and records its own class,
                // so readSingle reads it back.
                className=t.getClass().getName();
            }
           return new CacheEntry(className,valueName,type,body);
        } else {
            AppLog.error("CacheConverter","put -> Converter failed");
            return null;
        }
    }
    /**
     * The first parse gives a list whose elements have no fixed class. Each element is written
     * back to JSON with parser.toJson, parsed again as classType and set in place, so the result
     * is a List of classType. A null classType returns an empty ArrayList without parsing.
     */
    public final <T> T readList(String json, Class<?> classType) throws Exception {
        if (classType == null) {
            return (T) new ArrayList();
        } else {
            //TypeToken需要加{}可能泛型被擦除了,
            List list = (List)parser.fromJson(json, (new TypeToken<List<T>>() {}).getType());
            int i=0,len=list.size();

            while(i<len) {
                String json2=parser.toJson(list.get(i));
                T item = (T) parser.fromJson(json2,classType);
                list.set(i,item);
                ++i;
            }
            return (T) list;
        }
    }
    //保持与泛型一致
    public final <K,V,T> T readMap(String json, Class<?> keyClass, Class<?> valueClass)
        throws Exception {
        Map map = new HashMap();
        if (keyClass != null && valueClass != null) {

            Map<K,V> map2 = (Map)parser.fromJson(json, (new TypeToken<Map<K,V>>() {}).getType());

            for (Map.Entry<K, V> entry : map2.entrySet()) {
                String key=parser.toJson(entry.getKey());
                K key2 = (K) parser.fromJson(key,keyClass);

                String value=parser.toJson(entry.getValue());
                V value2 = (V) parser.fromJson(value,valueClass);

                map.put(key2,value2);
            }
        }

        return (T) map;
    }

    /**
     * Works like readList but collects into a new HashSet, so elements that compare equal after
     * conversion are kept once; a null classType gives an empty set.
     */
    public final <T> T readSet(String json, Class<?> classType) throws Exception {
        Set set = new HashSet();
        if (classType == null) {
            return (T) set;
        } else {
            Set set2 = (Set)parser.fromJson(json, (new TypeToken<Set<T>>() {}).getType());

            for (Object item : set2) {
                String json2=parser.toJson(item);
                T item2 = (T) parser.fromJson(json2,classType);
                set.add(item2);
            }
            return (T) set;
        }
    }


    /**
     * Type 0 needs no second pass because the target class goes straight to the parser.
     */
    public final <T> T readSingle(String json, Class<?> classType) throws Exception {
        return (T) parser.fromJson(json, classType);
    }
}
