// Stand-in for MuPDF viewer library com.artifex.mupdfdemo (not served): holds the current document's outline (table of contents) state, reset when a document opens.
package com.artifex.mupdfdemo;

public class OutlineActivityData {

  private static OutlineActivityData singleton;

  public static void set(OutlineActivityData data) {
    singleton = data;
  }
}
