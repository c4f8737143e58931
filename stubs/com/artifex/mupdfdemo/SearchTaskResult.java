// Stand-in for MuPDF viewer library com.artifex.mupdfdemo (not served): holds the last text-search result, reset when a document opens.
package com.artifex.mupdfdemo;

public class SearchTaskResult {

  private static SearchTaskResult singleton;

  public static void set(SearchTaskResult result) {
    singleton = result;
  }
}
