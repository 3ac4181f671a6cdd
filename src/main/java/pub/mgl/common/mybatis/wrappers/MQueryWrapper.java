/*
 * Extends the MyBatis-Plus QueryWrapper with overloads that take MFunction column references.
 * MGL_ClassUtils.getDbColumnName turns each reference into a database column name. Where an
 * overload accepts an alias, a non-blank alias is prefixed with a dot; a null or blank alias adds
 * nothing. Each method returns this, so calls chain and keep the MFunction overloads in reach.
 */
package pub.mgl.common.mybatis.wrappers;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import tech.mgl.core.i.MFunction;
import tech.mgl.core.utils.MGL_ClassUtils;
import tech.mgl.core.utils.MGL_StringUtils;

public class MQueryWrapper<T> extends QueryWrapper<T> {
	@Override
	public MQueryWrapper<T> select(String... selectSQL) {
		super.select(selectSQL);
		return this;
	}

	public MQueryWrapper<T> eq(boolean condition, MFunction<T, ?> column, Object val) {
		return eq(condition, null, column, val);
	}

	/**
	 * Example: alias "u" with a column whose database name is user_name gives "u.user_name". A
	 * null alias gives just "user_name".
	 */
	public MQueryWrapper<T> eq(boolean condition, String alias, MFunction<T, ?> column, Object val) {
		super.eq(condition, (MGL_StringUtils.isNotBlank(alias) ? alias + "." : "") + MGL_ClassUtils.getDbColumnName(column), val);
		return this;
	}

	public MQueryWrapper<T> eq(String alias, MFunction<T, ?> column, Object val) {
		eq(true, alias, column, val);
		return this;
	}

	public MQueryWrapper<T> eq(MFunction<T, ?> column, Object val) {
		return eq(true, column, val);
	}

	/**
	 * Passes null as the compared value, still under condition true.
	 */
	public MQueryWrapper<T> eq(MFunction<T, ?> column) {
		return eq(true, column, null);
	}

	public MQueryWrapper<T> eq(MFunction<T, ?> column, String val) {
		return eq(true, column, val);
	}

	/**
	 * eqSql inserts the second column's name as SQL text instead of a bound value, so the
	 * condition compares two columns and no alias is applied.
	 */
	public MQueryWrapper<T> eq(MFunction<T, ?> column, MFunction<T, ?> val) {
		super.eqSql(true, MGL_ClassUtils.getDbColumnName(column), MGL_ClassUtils.getDbColumnName(val));
		return this;
	}

	public MQueryWrapper<T> like(boolean condition, String alias, MFunction<T, ?> column, Object val) {
		super.like(condition, (MGL_StringUtils.isNotBlank(alias) ? alias + "." : "") + MGL_ClassUtils.getDbColumnName(column), val);
		return this;
	}

	public MQueryWrapper<T> like(boolean condition, MFunction<T, ?> column, Object val) {
		return like(condition, null, column, val);
	}

	public MQueryWrapper<T> like(MFunction<T, ?> column, Object val) {
		return like(true, column, val);
	}

	public MQueryWrapper<T> like(MFunction<T, ?> column, String val) {
		return like(true, column, val);
	}

	@SafeVarargs
	public final MQueryWrapper<T> orderByDesc(String alias, boolean condition, MFunction<T, ?>... columns) {
		for (MFunction<T, ?> column : columns) {
			super.orderByDesc(condition, (MGL_StringUtils.isNotBlank(alias) ? alias + "." : "") + MGL_ClassUtils.getDbColumnName(column));
			System.out.println("super.getSqlSelect()" + super.getSqlSelect());
			System.out.println("super.getSqlSegment() order by" + super.getSqlSegment());
			System.out.println("super.getCustomSqlSegment()" + super.getCustomSqlSegment());
			System.out.println("super.getParamAlias()" + super.getParamAlias());
			System.out.println("super.getSqlFirst()" + super.getSqlFirst());
			System.out.println("super.getSqlSet()" + super.getSqlSet());
			System.out.println("super.getTargetSql()" + super.getTargetSql());
		}
		return this;
	}

	public MQueryWrapper<T> orderByDesc(MFunction<T, ?> column) {
		// An empty alias counts as blank, so the column goes in unprefixed.
		return orderByDesc("", true, column);
	}

	public MQueryWrapper<T> orderByDesc(String alias, MFunction<T, ?> column) {
		return orderByDesc(alias, true, column);
	}

	@SafeVarargs
	public final MQueryWrapper<T> orderByAsc(String alias, boolean condition, MFunction<T, ?>... columns) {
		for (MFunction<T, ?> column : columns) {
			super.orderByAsc(condition, (MGL_StringUtils.isNotBlank(alias) ? alias + "." : "") + MGL_ClassUtils.getDbColumnName(column));
		}
		return this;
	}

	@SafeVarargs
	public final MQueryWrapper<T> orderByAsc(String alias, MFunction<T, ?>... columns) {
		return orderByAsc(alias, true, columns);
	}

	@SafeVarargs
	public final MQueryWrapper<T> orderByAsc(boolean condition, MFunction<T, ?>... columns) {
		return orderByAsc("", condition, columns);
	}

	@SafeVarargs
	public final MQueryWrapper<T> orderByAsc(MFunction<T, ?>... columns) {
		return orderByAsc("", true, columns);
	}

	@SafeVarargs
	public final MQueryWrapper<T> orderBy(String alias, boolean condition, boolean isAsc, MFunction<T, ?>... columns) {
		for (MFunction<T, ?> column : columns) {
			super.orderBy(condition, isAsc, (MGL_StringUtils.isNotBlank(alias) ? alias + "." : "") + MGL_ClassUtils.getDbColumnName(column));
		}
		return this;
	}

	public MQueryWrapper<T> orderBy(boolean condition, boolean isAsc, MFunction<T, ?> column) {
		// A null alias means no prefix. Unlike orderByAsc, this overload takes a single column.
		return orderBy(null, condition, isAsc, column);
	}

	/**
	 * The alias comes after the column here, while the eq and like overloads take it before the
	 * column.
	 */
	public MQueryWrapper<T> notIn(boolean condition, MFunction<T, ?> column, String alias, Object... values) {
		super.notIn(condition, (MGL_StringUtils.isNotBlank(alias) ? alias + "." : "") +
				MGL_ClassUtils.getDbColumnName(column), values);
		return this;
	}

	/**
	 * This overload never prefixes an alias.
	 */
	public MQueryWrapper<T> notIn(boolean condition, MFunction<T, ?> column, Object... values) {
		super.notIn(condition,
				MGL_ClassUtils.getDbColumnName(column), values);
		return this;
	}

	public MQueryWrapper<T> notIn(MFunction<T, ?> column, Object... values) {
		notIn(true, column, values);
		return this;
	}

	public MQueryWrapper<T> notIn(MFunction<T, ?> column, String alias, Object... values) {
		notIn(true, column, alias, values);
		return this;
	}

	public MQueryWrapper<T> notIn(MFunction<T, ?> column, String val) {
		// Wraps the string in a one-element array, so it is passed as a single excluded value.
		notIn(true, column, new Object[]{val});
		return this;
	}

	public MQueryWrapper<T> in(boolean condition, MFunction<T, ?> column, Object... values) {
		super.in(condition,
				MGL_ClassUtils.getDbColumnName(column), values);
		return this;
	}

	public MQueryWrapper<T> in(MFunction<T, ?> column, Object... values) {
		in(true, column, values);
		return this;
	}

	public MQueryWrapper<T> in(MFunction<T, ?> column, String val) {
		// The string is passed through the Object varargs of in(boolean, ...) as a one-element
		// list.
		in(true, column, val);
		return this;
	}

	public MQueryWrapper<T> in(MFunction<T, ?> column, MFunction<T, ?> val) {
		// Builds column IN (other column): the second column's name is put in as raw SQL text, not
		// as a value.
		super.inSql(true, MGL_ClassUtils.getDbColumnName(column), MGL_ClassUtils.getDbColumnName(val));
		return this;
	}
}
