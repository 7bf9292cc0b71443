package com.mivorio.dev623134.app729044;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void pageStarts() {
        Custompage556505 page = Robolectric.buildActivity(Custompage556505.class).setup().get();
        WebView webView = page.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/Custompage556505/index.html", shadowOf(webView).getLastLoadedUrl());
        System.out.println("title " + page.getActionBar().getTitle() + " up " + page.getActionBar().getDisplayOptions());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(main.getListAdapter().getCount());
    }
}
