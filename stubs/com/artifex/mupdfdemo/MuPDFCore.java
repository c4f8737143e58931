// Stand-in for MuPDF viewer library com.artifex.mupdfdemo (not served): opens a PDF from a file or buffer, renders nothing; counts the pages when the page objects are stored plainly (else reports one page), takes every page's size from the first /MediaBox (else US Letter) and finds no links.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.PointF;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

  private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

  private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(-?[0-9.]+)\\s+(-?[0-9.]+)\\s+(-?[0-9.]+)\\s+(-?[0-9.]+)\\s*\\]");

  private final int pageCount;
  private final PointF pageSize;

  public MuPDFCore(Context context, String filename) throws Exception {
    this(readFile(filename));
  }

  public MuPDFCore(Context context, byte[] buffer, String magic) throws Exception {
    this(buffer);
  }

  private MuPDFCore(byte[] content) throws Exception {
    String text = new String(content, StandardCharsets.ISO_8859_1);
    int header = text.indexOf("%PDF-");
    if (header < 0 || header > 1024) {
      throw new Exception("Cannot open document: not a PDF");
    }
    Matcher matcher = PAGE_OBJECT.matcher(text);
    int pages = 0;
    while (matcher.find()) {
      pages++;
    }
    pageCount = Math.max(1, pages);
    Matcher box = MEDIA_BOX.matcher(text);
    pageSize = box.find()
        ? new PointF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)), Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))
        : new PointF(612, 792);
  }

  private static byte[] readFile(String filename) throws Exception {
    try {
      return Files.readAllBytes(new File(filename).toPath());
    } catch (IOException e) {
      throw new Exception("Cannot open document: " + filename, e);
    }
  }

  public int countPages() {
    return pageCount;
  }

  public PointF getPageSize(int page) {
    return new PointF(pageSize.x, pageSize.y);
  }

  public boolean needsPassword() {
    return false;
  }

  public boolean authenticatePassword(String password) {
    return true;
  }

  public LinkInfo[] getPageLinks(int page) {
    return new LinkInfo[0];
  }

  public void onDestroy() {
  }
}
