// Stand-in for MuPDF viewer library com.artifex.mupdfdemo (not served): the page reader view; holds its adapter and the displayed page index and calls onMoveToChild when the page changes; draws nothing.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class MuPDFReaderView extends FrameLayout {

  private Adapter adapter;
  private int current;

  public MuPDFReaderView(Context context) {
    super(context);
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  public void setDisplayedViewIndex(int index) {
    if (adapter != null && index >= 0 && index < adapter.getCount()) {
      onMoveToChild(index);
      current = index;
    }
  }

  protected void onMoveToChild(int index) {
  }

  protected void onTapMainDocArea() {
  }

  protected void onDocMotion() {
  }

  protected void onHit(Hit item) {
  }
}
