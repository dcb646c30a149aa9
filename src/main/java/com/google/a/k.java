/*
 * Exposes a rectangle of a row-major byte buffer, with dataWidth bytes per row, as a smaller image
 * without copying it up front. The constructor keeps a reference to the caller's array and, when
 * asked, mirrors the crop rectangle in place inside that array, so the caller's data is changed.
 * Whole-image and row reads then copy bytes out starting at offset top * dataWidth + left.
 */
package com.google.a;

/**
 * Image data cropped to a rectangle of a larger byte array, optionally mirrored horizontally.
 */
public final class k extends h_2 {

  private final byte[] a;
  private final int b;
  private final int c;
  private final int d;
  private final int e;

  public k(byte[] data, int dataWidth, int dataHeight,
      int left, int top, int width, int height, boolean reverseHorizontal) {
    super(width, height);

    // Only the right and bottom edges are checked here; for example, left 600 with width 50
    // against dataWidth 640 fails because 650 > 640.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    this.a = data;
    this.b = dataWidth;
    this.c = dataHeight;
    this.d = left;
    this.e = top;
    if (reverseHorizontal) {
      a(width, height);
    }
  }

  private void a(int columns, int rows) {
    byte[] other = this.a;
    // Example: top 5, left 10 and dataWidth 640 give start 3210, and each row advances by
    // dataWidth. With 5 columns, middle is start + 2, so offsets 0 and 4 swap, then 1 and 3, and
    // the centre byte stays.
    int start = (this.e * this.b) + this.d;
    for (int y=0; y < rows; y++, start += this.b) {
      int middle = start + (columns / 2);
      for (int x1 = start, x2 = start + columns - 1; x1 < middle; x1++, x2--) {
        byte temp = other[x1];
        other[x1] = other[x2];
        other[x2] = temp;
      }
    }
  }

  @Override
  public byte[] a() {
    int w = b();
    int h = c();

    if (w == this.b && h == this.c) {
      // When the crop covers the full data, the backing array itself is returned, not a copy.
      return this.a;
    }

    byte[] area = new byte[w * h];

    int inputOffset = (this.e * this.b) + this.d;

    // Full-width rows lie contiguously in the source, so one copy suffices.
    if (w == this.b) {
      System.arraycopy(this.a, inputOffset, area, 0, area.length);
      return area;
    }

    byte[] yuv = this.a;
    for (int y = 0; y < h; y++) {
      int outputOffset = y * w;
      System.arraycopy(yuv, inputOffset, area, outputOffset, w);
      inputOffset += this.b;
    }
    return area;
  }

  @Override
  public byte[] a(int y, byte[] row) {
    if (y < 0 || y >= c()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = b();
    // A row supplied by the caller is reused when it is long enough, and only its first width
    // bytes are written.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    int offset = ((y + this.e) * this.b) + this.d;
    System.arraycopy(this.a, offset, row, 0, width);
    return row;
  }
}
