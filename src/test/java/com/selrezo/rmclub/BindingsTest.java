/*
 * Checks that every view binding class compiled into the build can inflate its layout. The source
 * files in the databinding folder give the class names, classes absent from the build are skipped,
 * and each remaining class is inflated through its static inflate method on a fresh host screen.
 */
package com.selrezo.rmclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.selrezo.rmclub.common.MyBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /** Each binding class in the build inflates its layout and finds every view it binds. */
    @Test
    public void everyBindingInTheBuildBindsItsLayout() throws Exception {
        List<String> bound = new ArrayList<>();
        // The path is relative to the working directory, and listFiles returns null when the
        // folder is not there.
        File[] sources = new File("src/main/java/com/selrezo/rmclub/databinding").listFiles();
        for (File source : sources) {
            String name = "com.selrezo.rmclub.databinding." + source.getName().replace(".java", "");
            Class<?> binding;
            try {
                binding = Class.forName(name);
            } catch (ClassNotFoundException outOfTheBuild) {
                continue;
            }
            // a fresh screen each time, as the layouts host the navigation bar fragment
            MyBaseActivity host = Robolectric.buildActivity(MyBaseActivity.class).create().get();
            // inflate is static, so it is invoked with a null receiver.
            ViewBinding result = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, host.getLayoutInflater());
            assertTrue(name, result.getRoot() != null);
            bound.add(name);
        }
        // Only classes that loaded are counted, so a binding skipped for not being in the build
        // lowers the count below 35.
        assertEquals(35, bound.size());
    }
}
