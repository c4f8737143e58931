package com.quanenia.mtbookshelf.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.book.BookGroup;
import app.book.BookInfo;
import app.bookshelf.data.BookStore;
import app.bookshelf.data.CategoryStore;
import support.Backend;
import support.Session;
import support.Requests;
import support.Singletons;

/** A seed student opens the books tile of the home page and sees the stand-in's books of the course. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfListActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        Requests.noProxy(); // a launcher run before this one may have left its stand-in as this JVM's proxy
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        Requests.noProxy();
    }

    @Test
    public void booksTileShowsTheCourseBooks() throws Exception {
        Activity landing = Session.login(backend, "anita", "anita@123");
        BookShelfListActivity shelf = ShelfSteps.openShelf(landing);

        assertEquals(Arrays.asList("Science 10"), ShelfSteps.titles(shelf));
        Application app = RuntimeEnvironment.getApplication();
        BookGroup category = CategoryStore.getCategories(app, "STU001", "C10SCI").get(0);
        assertEquals("GRP01", category.getCode());
        BookInfo book = BookStore.getBooksByCategory(app, category.getId(), "STU001", "C10SCI").get(0);
        assertEquals("BK10SCI1", book.getBookWebId());
        assertEquals("BK10SCI1.zip", book.getDbUrl());
    }
}
