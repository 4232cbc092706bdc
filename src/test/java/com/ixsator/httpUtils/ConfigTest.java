package com.ixsator.httpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ConfigTest {

    @Test
    public void springFillsConfigAndHandsOnContext() {
        try (AnnotationConfigApplicationContext context =
                new AnnotationConfigApplicationContext(Config.class, ApplicationContextUtil.class)) {
            assertEquals("http://localhost:8080/xcgk", Config.xcgkUrl);
            assertSame(context, ApplicationContextUtil.getContext());
        }
    }
}
