/*
 * Stores cache values on disk in a DiskLruCache keyed by the MD5 hex of the caller's key, with a
 * header at index 0 and a JSON body at index 1. A lazily created singleton opens the cache once.
 * put converts values through CacheConverter and writes both parts. getWithPolicy maps a policy to
 * a maximum age, and readCache reads both parts back for the converter. If the disk cache could
 * not be opened, reads return null and puts only log.
 */
package app.net.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.image2.AppContext;
import app.log.AppLog;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CacheManager {
  /**
   * Stays null when free space is too small or opening fails; readCache and put check for that
   * before touching it.
   */
  public DiskLruCache diskCache;
  public final CacheConverter converter;
  public static volatile CacheManager instance;

  public CacheManager() {
    File diskCacheDir = getDiskCacheDir(AppContext.get(), "NetCache");
    if (!diskCacheDir.exists()) {
      boolean mkdirs = diskCacheDir.mkdirs();
      AppLog.debug("CacheManager", "!diskCacheDir.exists() --- diskCacheDir.mkdirs()=" + mkdirs);
    }
    // 需要超过50MB可用空间才创建磁盘缓存
    if (diskCacheDir.getUsableSpace() > 52428800L) {
      try {
        // App version 1 and two values per entry match the header and body indexes used by put and
        // readCache.
        diskCache = DiskLruCache.open(diskCacheDir, 1, 2, 52428800L);
        AppLog.debug("CacheManager", "mDiskLruCache created");
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    converter = new CacheConverter(new GsonParser());
  }

  /**
   * Double-checked locking: the volatile field makes a fully built instance visible to threads
   * that skip the synchronized block.
   */
  public static CacheManager getInstance() {
    if (instance == null) {
      synchronized (CacheManager.class) {
        if (instance == null) instance = new CacheManager();
      }
    }

    return instance;
  }

  /**
   * 根据{@code key}从DiskLruCache中读取缓存
   *
   * @param key {@code String}
   * @param <T> Entry
   * @return Entry
   */
  public final <T> T readCache(String key, long maxAge) {
    if (diskCache == null) {
      return null;
    }

    try {
      DiskLruCache.Snapshot snapShot = diskCache.get(md5(key));
      if (snapShot != null) {
        byte[] cacheHeader = readBytes(snapShot, 0);
        byte[] cacheBody = readBytes(snapShot, 1);
        // Bytes are decoded with the platform default charset, the same one put uses to encode
        // them.
        String header=new String(cacheHeader);
        String body=new String(cacheBody);
        AppLog.debug("CacheManager","cache json="+body);
        return converter.readEntry(new CacheEntry(header, body),maxAge);
      }
    } catch (Exception e) {
      // Any exception from reading or converting is logged and gives null, the same result as a
      // missing key.
      e.printStackTrace();
      AppLog.error("CacheManager", "get -> key: " + key + ", e: " + e.getMessage());
    }

    return null;
  }
  // 按缓存策略决定缓存的有效时长
  public <T> T getWithPolicy(String key, int policy) {
      long maxAge;
      switch (policy) {
          case 0:
              maxAge = Long.MAX_VALUE;
              break;
          case 2:
              maxAge = 604800000L;
              break;
          case 3:
          case 4:
              maxAge = 7200000L;
              break;
          default:
              maxAge = 0L;
      }
      return readCache(key,maxAge);
  }


  // 根据不同手机的路径获取不同的磁盘存储卡
  public final File getDiskCacheDir(Context context, String uniqueName) {
    // Uses the app's external cache directory when external storage is mounted or built in,
    // falling back to the internal cache directory when that directory is unavailable.
    String cachePath;
    // 外部储存是否正常挂载 是否移除去外部存储
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      // 外部储存卡的cache
      File externalCacheDir = context.getExternalCacheDir();
      cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
    } else {
      // 内部存储的cache
      cachePath = context.getCacheDir().getPath();
    }

    return new File(cachePath + File.separator + uniqueName);
  }

  // 从DiskLruCache中的Snapshot中读取字节数据
  public final byte[] readBytes(DiskLruCache.Snapshot snapshot, int index) {
    InputStream in = null;
    ByteArrayOutputStream out = null;
    byte[] bytes;
    try {
      in = snapshot.getInputStream(index);
      out = new ByteArrayOutputStream();
      byte[] buff = new byte[1024];
      int len;
      while ((len = in.read(buff)) != -1) {
        out.write(buff, 0, len);
      }
      return out.toByteArray();
    } catch (IOException e) {
      bytes = new byte[1];
    } finally {
      closeQuietly(in);
      closeQuietly(out);
    }
    return bytes;
  }

  /**
   * 保存数据到指定的{@code key}中
   *
   * @param key {@code String}
   * @param t <T> 值
   */
  public <T>void put(final String key, T t) {
    if (diskCache == null) {
      AppLog.error("CacheManager","put -> mDiskLruCache is null");
      return;
    }

    if (TextUtils.isEmpty(key)) {
      AppLog.error("CacheManager","put -> key is null");
    }

    // 检查值的合法性
    if (t == null) {
      // A null value deletes any stored entry for the key instead of writing one.
      AppLog.debug("CacheManager","put -> Value is null. Any existing value will be deleted with the given key");
      try {
        diskCache.remove(md5(key));
      } catch (IOException ignored) {
      }

      return;
    }

    try {
      CacheEntry entry = converter.toEntry(t);
      if (entry != null) {
        // Header and body go to their own indexes and are published by commit; flush then writes
        // the journal. Any exception in this block is discarded and put returns normally.
        DiskLruCache.Editor editor = diskCache.edit(md5(key));
        writeBytes(editor, 0, entry.header.getBytes());
        writeBytes(editor, 1, entry.body.getBytes());
        editor.commit();
        diskCache.flush();
      } else {
        AppLog.error("CacheManager","put -> value is null");
      }

    } catch (Exception e) {
    }
  }

  // 对字节数据编写MD5
  public static String md5(String key) {
    String cacheKey = key;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] bytes = digest.digest(cacheKey.getBytes("UTF-8"));
      StringBuilder builder = new StringBuilder(bytes.length * 2);
      for (byte b : bytes) {
        int i = b & 0xFF;
        if (i < 0x10) {
          builder.append("0");
        }

        builder.append(Integer.toHexString(i));
      }

      cacheKey = builder.toString();
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      e.printStackTrace();
      return cacheKey;
    }
    return cacheKey;
  }

  // 对DiskLruCache.Editor编写字节数据
  public final void writeBytes(DiskLruCache.Editor editor, int index, byte[] bytes) {
    OutputStream out = null;
    try {
      out = editor.newOutputStream(index);
      out.write(bytes);
      out.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      closeQuietly(out);
    }
  }

  // 关闭流
  public final void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }
}
