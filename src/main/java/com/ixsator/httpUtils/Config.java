/*
 * Registers config/config.properties as a property source. Once the Environment is injected, it
 * copies the property named by each @Value-annotated static String field into that field by
 * reflection.
 */
package com.ixsator.httpUtils;

import java.lang.reflect.Field;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;

/**
 * 启动需要加载的配置类
 */
@Configuration
@PropertySource( {
    "classpath:config/config.properties"
})
public class Config {

    // Spring does not inject @Value into static fields, so init assigns this one.
    @Value("${xcgk.url}")
    public static String xcgkUrl;

    @Autowired
    Environment env;

    /**
     * 按字段上@Value注解的key从配置中取值，赋给静态字符串字段
     */
    @PostConstruct
    public void init() throws IllegalAccessException {
        // Config.class, not getClass(): at run time this is Spring's CGLIB subclass, which declares
        // none of these fields.
        for(Field f : Config.class.getDeclaredFields()) {
            Value v=f.getAnnotation(Value.class);
            if(v == null) {
                continue;
            }
            // Strips the placeholder wrapper: "${xcgk.url}" becomes "xcgk.url".
            String key=v.value().replaceFirst("^\\$\\{","").replaceFirst("}$","");
            String val=env.getProperty(key);
            if(f.getType().equals(String.class)) {
                // A missing key gives null, which is still assigned; the null target works because
                // the field is static, and non-String fields are skipped.
                f.set(null,val);
            }
        }
    }

}
