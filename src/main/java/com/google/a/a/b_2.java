/*
 * Decodes an Aztec symbol from an image in up to two detect-and-decode passes: the detector is
 * first called with false and, only if that gives no decoder result, again with true. A failure
 * from the first pass is kept so that, if the second pass also fails, the first failure is the one
 * thrown. The points from the successful pass go to any callback found in the hints. The decoder's
 * values, plus byte segments and error-correction level when present, fill a result tagged AZTEC.
 */
package com.google.a.a;

import com.google.a.a.b.a;
import com.google.a.c.e;
import com.google.barcode.c_2;
import com.google.barcode.e_2;
import com.google.barcode.g_2;
import com.google.barcode.j;
import com.google.barcode.l;
import com.google.barcode.n;
import com.google.barcode.o;
import com.google.barcode.p;
import com.google.barcode.q;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode Aztec codes in an image.
 *
 */
public final class b_2 implements l {

  /**
   * Locates and decodes an Aztec code in an image.
   *
   * @return the decoded result
   */
  @Override
  public n a(c_2 image) throws j, g_2 {
    // Delegates with null hints, so no result point callback is invoked.
    return a(image, null);
  }

  @Override
  public n a(c_2 image, Map<e_2,?> hints) throws j, g_2 {
    a detector = new a(image.c());
    a_2 detectRes = null;
    p[] points = null;
    e decoderRes = null;
    // At most one of these is set, because the two catches are exclusive; it holds the first
    // pass's failure until the second pass decides whether it is rethrown.
    j nfe = null;
    g_2 fe = null;
    try {
      detectRes = detector.a(false);
      points = detectRes.e();
      decoderRes = new com.google.a.a.a.a().a(detectRes);
    } catch (g_2 ez) {
      fe = ez;
    } catch (j ex) {
      nfe = ex;
    }

    // The second pass runs only when the first produced no decoder result, whether it failed in
    // detection or in decoding.
    if (decoderRes == null) {
      try {
        detectRes = detector.a(true);
        points = detectRes.e();
        decoderRes = new com.google.a.a.a.a().a(detectRes);
      } catch (g_2 ez) {
        // A first-pass failure is rethrown in preference to the second-pass one, so the caller
        // sees why the first pass failed.
        if (nfe != null) {
          throw nfe;
        }
        if (fe != null) {
          throw fe;
        }
        throw ez;
      } catch (j ex) {
        if (nfe != null) {
          throw nfe;
        }
        if (fe != null) {
          throw fe;
        }
        throw ex;
      }
    }

    if (hints != null) {
      q rpcb = (q) hints.get(e_2.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        // The points come from the same pass that produced decoderRes, because each pass reassigns
        // them before decoding.
        for (p point : points) {
          rpcb.a(point);
        }
      }
    }

    n result = new n(decoderRes.b(), decoderRes.a(), points, com.google.a.a_2.AZTEC);

    List<byte[]> byteSegments = decoderRes.c();
    if (byteSegments != null) {
      result.a(o.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderRes.d();
    if (ecLevel != null) {
      result.a(o.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  @Override
  public void a() {
    // do nothing
  }

}
