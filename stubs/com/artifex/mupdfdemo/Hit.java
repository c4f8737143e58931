// Stand-in for MuPDF viewer library com.artifex.mupdfdemo (not served): the kind of object a tap hit; the stand-in view reports no hits.
package com.artifex.mupdfdemo;

public enum Hit {
}
