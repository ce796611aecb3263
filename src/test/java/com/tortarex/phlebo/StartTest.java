package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStarts() {
        PhleboApplication app = (PhleboApplication) RuntimeEnvironment.getApplication();
        assertEquals("", PhleboApplication.getApiConfig().getBaseUrl());
    }
}
