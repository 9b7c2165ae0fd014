/*
 * Hosts the book in a single fragment container and fills the static state the fragments read: the
 * instance handle, the page list sized by the pages_counter string, the night-mode flag and the
 * page to open at. The intent decides the first fragment. With isHomePage set, the reader opens at
 * PageNo; otherwise the page grid appears.
 */
package com.talbetia.heartbeat.komalikramahmad.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talbetia.heartbeat.komalikramahmad.R;
import com.talbetia.heartbeat.komalikramahmad.fragments.GridPagesFragment;
import com.talbetia.heartbeat.komalikramahmad.fragments.MainFragment;

/**
 * The book screen: the page grid, or the reader opened at the page that the home menu asked for.
 */
public class MainScreen extends AppCompatActivity {
    public static MainScreen instance;
    // 0-based index of the page the reader opens at.
    public static int currentPage;
    public static boolean nightMode;
    public static Page[] pages;

    public static class Page {
        // The page image's name under assest_url.
        public final String fileName;

        public Page(String fileName) {
            this.fileName = fileName;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // Written by the day and night switches of the settings.
        nightMode = getSharedPreferences("isNightMode", 0).getBoolean("isNightMode", false);
        // pages_counter must parse as an int, or onCreate throws NumberFormatException. A value of
        // 3 gives page1.png, page2.png and page3.png at indexes 0 to 2.
        pages = new Page[Integer.parseInt(getString(R.string.pages_counter))];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new Page("page" + (i + 1) + ".png");
        }
        if (getIntent().getBooleanExtra("isHomePage", false)) {
            // PageNo is 0-based like currentPage, so 2 opens the third page.
            currentPage = getIntent().getIntExtra("PageNo", 0);
            loadFragment(new MainFragment());
        } else {
            loadFragment(new GridPagesFragment());
        }
    }

    public void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
