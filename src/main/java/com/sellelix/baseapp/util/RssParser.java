/*
 * Downloads an RSS feed from a URL and turns each item element into an RssItem, returning the
 * items in document order. A single pull-parser loop walks the events. An item start tag opens a
 * fresh RssItem, its child tags fill fields through nextText, and the item end tag appends it.
 * Parsing stops at the channel end tag or at document end. Any failure is rethrown as a
 * RuntimeException, and the stream is closed in every case.
 */
package com.sellelix.baseapp.util;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class RssParser {
    public static ArrayList<RssItem> parseFeed(String urlInput, String source) {
        InputStream stream = null;
        URL url;
        URLConnection conn;
        ArrayList<RssItem> rssItems = new ArrayList<>();
        RssItem rssItem = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            url = new URL(urlInput);
            //Open connection from URL
            conn = url.openConnection();
            //Set stream
            stream = conn.getInputStream();
            // A null encoding lets the parser detect the encoding from the XML declaration or the
            // stream itself.
            parser.setInput(stream, null);
            int parserEvent = parser.getEventType();
            boolean done = false;
            while (parserEvent != XmlPullParser.END_DOCUMENT && !done) {
                String tagName;
                switch (parserEvent) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName.equalsIgnoreCase("item")) {
                            rssItem = new RssItem();
                        } else if (rssItem != null) {
                            if (tagName.equalsIgnoreCase("link")) {
                                // nextText consumes the element's text and its end tag, so the
                                // later next() call moves past the element entirely.
                                rssItem.setLink(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("author")) {
                                rssItem.setAuthor(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("description")) {
                                rssItem.setDescription(parser.nextText().trim());
                            } else if (tagName.equalsIgnoreCase("pubDate")) {
                                rssItem.setPubDate(parser.nextText());
                            } else if (tagName.equalsIgnoreCase("title")) {
                                // The source is attached only when a title tag is seen, so an item
                                // without a title keeps a null source.
                                rssItem.setSource(source);
                                rssItem.setTitle(parser.nextText().trim());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();
                        if (tagName.equalsIgnoreCase("item")) {
                            if (rssItem != null) {
                                rssItems.add(rssItem);
                            }
                        } else if (tagName.equalsIgnoreCase("channel")) {
                            // Setting done ends the loop before any content after the channel
                            // closes is read.
                            done = true;
                        }
                        break;
                }
                parserEvent = parser.next();
            }
            return rssItems;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
