// Stand-in for the maker's tech.mgl core library, which can't be had here: only what this module calls.
package tech.mgl.core.utils;

import cn.hutool.core.util.StrUtil;

public class MGL_StringUtils {
	public static boolean isNotBlank(CharSequence str) {
		return StrUtil.isNotBlank(str);
	}
}
