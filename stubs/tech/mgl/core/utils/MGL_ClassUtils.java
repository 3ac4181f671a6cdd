// Stand-in for the maker's tech.mgl core library, which can't be had here: only what this module calls.
package tech.mgl.core.utils;

import cn.hutool.core.util.ReflectUtil;
import cn.hutool.core.util.StrUtil;

import java.lang.invoke.SerializedLambda;

import tech.mgl.core.i.MFunction;

public class MGL_ClassUtils {
	/**
	 * The column of the referenced getter in snake case: getCreateTime gives create_time.
	 */
	public static String getDbColumnName(MFunction<?, ?> column) {
		SerializedLambda lambda = ReflectUtil.invoke(column, "writeReplace");
		return StrUtil.toUnderlineCase(StrUtil.getGeneralField(lambda.getImplMethodName()));
	}
}
