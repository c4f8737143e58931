// Stand-in for MuPDF viewer library com.artifex.mupdfdemo (not served): a link on a page; the stand-in core finds none.
package com.artifex.mupdfdemo;

public class LinkInfo {
}
