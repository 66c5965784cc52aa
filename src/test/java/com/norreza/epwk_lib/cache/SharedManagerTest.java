package com.norreza.epwk_lib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norreza.epwk_lib.myapplication.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The preference store keeps secrets encoded and gives them back decoded. */
@RunWith(RobolectricTestRunner.class)
public class SharedManagerTest {
    @Test
    public void passwordIsStoredEncodedAndReadBackDecoded() {
        SharedManager manager = SharedManager.getInstance(BaseApplication.getContext());
        manager.setUser_PWD("pw1");
        String stored = manager.settings.getString("USER_PASSWORD", "");
        assertFalse(stored, stored.contains("pw1"));
        assertEquals("pw1", manager.getUser_PWD());
    }

    @Test
    public void decodeOfForeignTextGivesEmpty() {
        SharedManager manager = SharedManager.getInstance(BaseApplication.getContext());
        assertEquals("", manager.decode("not encoded"));
        manager.settings.edit().clear().commit();
        assertEquals("", manager.getUser_PWD());
    }
}
