/*
 * Reads a module's config XML from the app assets with a pull parser, walking start tags and
 * copying each known tag's value attribute into a fresh DBConfig, while mapping tags add their
 * class attribute to the class list. Any failure, whether a missing file, bad XML or a bad number,
 * surfaces as InvalidAttributesException.
 */
package com.ralbetec.android.db.parser;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.exception.InvalidAttributesException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * 读 assets 下的库配置 xml: dbname、version、list/mapping(class)、storage、cases, 取 value 属性。
 */
final class LitePalParser {

    private LitePalParser() {
    }

    /**
     * Tags that are absent leave their fields null, or 0 for the version.
     */
    static DBConfig parseLitePalConfiguration(String xmlName) {
        DBConfig config = new DBConfig();
        // try-with-resources closes the asset stream on every path; module "chat" opens chat.xml.
        try (InputStream in = BBModuleManager.getContext().getAssets().open(xmlName + ".xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            // Only START_TAG events are handled; text, end tags and other events are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Read once per tag before the switch; null on tags without a value attribute.
                String value = parser.getAttributeValue(null, "value");
                switch (parser.getName()) {
                    case "dbname":
                        config.setDbName(value);
                        break;
                    case "version":
                        // trim allows spaces around the number; a missing or non-numeric value
                        // throws and becomes InvalidAttributesException.
                        config.setVersion(Integer.parseInt(value.trim()));
                        break;
                    case "mapping":
                        config.addClassName(parser.getAttributeValue(null, "class"));
                        break;
                    case "storage":
                        config.setStorageType(value);
                        break;
                    case "cases":
                        config.setCases(value);
                        break;
                    // Unknown tags are ignored; repeated tags overwrite earlier values, except
                    // mapping, which accumulates.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Only the cause's message is kept; the original exception is not chained.
            throw new InvalidAttributesException("parse " + xmlName + ".xml failed: " + e.getMessage());
        }
        return config;
    }
}
