/*
 * Reads an XML score file and passes the number attribute of its last measure element, as an int,
 * to a callback. The callback runs synchronously before readMeasure returns. It also runs when the
 * file is missing or cannot be parsed, and then receives 0.
 */
package app.core;

import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MeasureXmlReader {
    public static void readMeasure(String filePath, MeasureCallback callback) {
        File file = new File(filePath);
        // Stays "0" when the file is missing or has no measure tags, so the callback then gets 0.
        String measureNum = "0";
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                XmlPullParser xml = Xml.newPullParser();
                xml.setInput(inputStream, "UTF-8");
                int eventType = xml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = xml.getName();
                            // Every measure tag overwrites the value, so the last one in document
                            // order wins; measures numbered 1 to 32 give "32".
                            if("measure".equals(tag)){
                                measureNum = xml.getAttributeValue(null, "number");
                            }
                            break;
                    }
                    eventType = xml.next();
                }
            } catch (Exception e) {
                // A parse failure keeps whatever number was read before the error, and the
                // callback still runs below.
                e.printStackTrace();
            }finally {
                if(inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if(callback != null) {
            int measures = 0;
            try {
                // A missing attribute (null) or non-numeric text makes valueOf throw, which leaves
                // measures at 0.
                measures = Integer.valueOf(measureNum);
            }catch (Exception e){}
            callback.onMeasured(measures);
        }
    }

    public interface MeasureCallback {
        void onMeasured(int measures);
    }
}
