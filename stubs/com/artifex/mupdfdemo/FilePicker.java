// Stand-in for MuPDF viewer library com.artifex.mupdfdemo (not served): holds the interface through which the viewer asks its host to pick a file.
package com.artifex.mupdfdemo;

public abstract class FilePicker {

  public interface FilePickerSupport {

    void performPickFor(FilePicker picker);
  }
}
