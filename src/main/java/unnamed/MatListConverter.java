/*
 * Unpacks a Mat holding native addresses into a list of Mat objects that wrap those addresses.
 */
package unnamed;

import java.util.ArrayList;

import org.opencv.core.Mat;

public abstract class MatListConverter {
    // Each row of m holds one native Mat address split into two ints.
    public static void fillMatList(ArrayList list,Mat m){
        int nRows=m.n();
        // The list is cleared and refilled only when m.s() equals CV_32SC2 and m.c() is 1;
        // otherwise AppLog.fail receives m and the list is left alone.
        if (CvTypes.CV_32SC2==m.s() && m.c()==1) {
            list.clear();
            int[] buff=new int[nRows*2];
            m.g(0, buff);
            for (int i = 0; i < nRows; i++) {
                // Masking the second int stops sign extension, so the pair (1, -1) becomes
                // 0x1_FFFF_FFFF rather than -1.
                long ptr = (((long)buff[(i*2)]) << 32) | (0xFFFF_FFFFL & buff[(i*2)+1] );
                Mat clm = new Mat(ptr);
                list.add(clm);
            }
            return;
        }
        AppLog.fail(m, "CvType.CV_32SC2 != m.type() ||  m.cols()!=1\n");
    }
}
