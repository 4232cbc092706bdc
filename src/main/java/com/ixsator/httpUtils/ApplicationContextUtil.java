/*
 * Holds the Spring ApplicationContext received through ApplicationContextAware in a static field,
 * so code outside beans can reach it.
 */
package com.ixsator.httpUtils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 上下文工具类- JAVA中获取spring容器实例Bean对象.
 */
public class ApplicationContextUtil implements ApplicationContextAware {

    /**
     * Stays null until Spring calls setApplicationContext, which only happens when this class is
     * registered as a bean.
     */
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        ApplicationContextUtil.context = context;
    }

    public static ApplicationContext getContext() {
        return context;
    }
}
