/*
 * Decodes every ListImage value through NPToolListImage.GetImage and requires a Bitmap for each.
 * All except bananaclosebtn must be 4 pixels wide in RGB_565. Their pixel at (1,1) is collected
 * into a set, and 4 distinct values show that those images differ from one another.
 */
package com.aldatia.toollist_three.icon;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NPToolListImageTest {
    @Test
    public void everyImageDecodesAndTheEmbeddedOnesAreHalvedAndDistinct() {
        Set<Integer> colours = new HashSet<>();
        for (NPToolListImage.ListImage image : NPToolListImage.ListImage.values()) {
            Bitmap b = NPToolListImage.GetImage(RuntimeEnvironment.getApplication(), image);
            assertNotNull(image.name(), b);
            if (image != NPToolListImage.ListImage.bananaclosebtn) {
                assertEquals(image.name(), 4, b.getWidth());
                assertEquals(Bitmap.Config.RGB_565, b.getConfig());
                colours.add(b.getPixel(1, 1));
            }
        }
        assertEquals(4, colours.size());
    }
}
