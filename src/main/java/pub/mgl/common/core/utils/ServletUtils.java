package pub.mgl.common.core.utils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.extra.servlet.JakartaServletUtil;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ServletUtils {
    /**
     * The client IP of the request bound to the current thread, or null when none is bound.
     */
    public static String getClientIP() {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return ObjectUtil.isNull(attributes) ? null : JakartaServletUtil.getClientIP(attributes.getRequest());
    }
}
