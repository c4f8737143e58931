package com.quanenia.mtbookshelf.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import lorritra.lorritra.AppUtils;

/**
 * Refreshes one book's table of contents in the background through BookTocSync (BOOK_TOC into
 * BookTocTable, when the stored copy is more than an hour old). Extras: "id", the book's row id,
 * and "bookWebId".
 */
public class BookTocService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !intent.hasExtra("id")) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        int bookId = intent.getIntExtra("id", -1);
        BookTocSync tocSync = new BookTocSync(this, bookId, AppUtils.getUserCode(this), new BookTocSync.TocSyncCallback() {
            @Override
            public void onComplete() {
                stopSelf(startId);
            }
        });
        tocSync.refreshTocIfStale();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
