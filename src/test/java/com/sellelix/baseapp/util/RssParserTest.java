/*
 * Feeds RssParser.parseFeed a search feed served by the rule's server and checks which items it
 * keeps and the fields it reads from them. The first article's description is edited beforehand to
 * show that surrounding spaces and newlines are trimmed.
 */
package com.sellelix.baseapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sellelix.baseapp.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void readsEachItemOfTheFeedWithItsFields() throws Exception {
        JsonObject first = standIn.server.data().getAsJsonArray("articles").get(0).getAsJsonObject();
        first.addProperty("description", "\n   서울 공연 매진  \n");
        // The query holds Chinese characters, so it is URL-encoded as UTF-8; the second argument
        // to parseFeed is the name the kept titles all contain.
        String feed = standIn.server.url() + "/search.naver?where=rss&query=" + URLEncoder.encode("가수 張學友", "utf-8");

        ArrayList<RssItem> items = RssParser.parseFeed(feed, "張學友");
        List<String> titles = new ArrayList<>();
        for (RssItem item : items) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("가수 張學友, 서울 공연 매진", "張學友 새 앨범 발표", "'가왕' 張學友가 부른 OST 화제",
                "가수 張學友, 60세 기념 투어"), titles); // not the channel's title, nor the article on 劉德華

        RssItem item = items.get(0);
        assertEquals("서울 공연 매진", item.getDescription());
        assertEquals("음악일보", item.getAuthor());
        assertEquals("https://news.example/article/1", item.getLink());
        // The third item's pubDate is parsed back as RFC 822, and its age must fall in the
        // two-minute band around 185 minutes, which leaves room for the test's own running time.
        long age = System.currentTimeMillis()
                - new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(items.get(2).getPubDate()).getTime();
        assertTrue(age > 184 * 60000L && age < 186 * 60000L);
    }
}
