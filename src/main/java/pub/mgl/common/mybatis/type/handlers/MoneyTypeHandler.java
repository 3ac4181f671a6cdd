/*
 * Maps money columns between JDBC and BigDecimal. Values are written as plain BigDecimal
 * parameters, but every read fetches the column as a string and cleans it before parsing. That
 * lets formatted text, such as amounts with currency signs or thousands separators, come back as
 * numbers.
 */
package pub.mgl.common.mybatis.type.handlers;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

import cn.hutool.core.util.ReUtil;

public class MoneyTypeHandler extends BaseTypeHandler<BigDecimal> {
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, BigDecimal parameter, JdbcType jdbcType)
			throws SQLException {
		// The write path does no formatting; only reads go through parseMoney.
		ps.setBigDecimal(i, parameter);
	}

	@Override
	public BigDecimal getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// 从ResultSet中获取字符串形式的金额值
		String moneyValue = rs.getString(columnName);
		// 解析金额值并返回BigDecimal类型的结果
		return parseMoney(moneyValue);
	}

	@Override
	public BigDecimal getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		// 从ResultSet中获取字符串形式的金额值
		String moneyValue = rs.getString(columnIndex);
		// 解析金额值并返回BigDecimal类型的结果
		return parseMoney(moneyValue);
	}

	@Override
	public BigDecimal getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		// 从CallableStatement中获取字符串形式的金额值
		String moneyValue = cs.getString(columnIndex);
		// 解析金额值并返回BigDecimal类型的结果
		return parseMoney(moneyValue);
	}

	/**
	 * Example: "¥1,234.50" is stripped to "1234.50", which becomes 1234.50. Text such as "-" or ""
	 * has no digit and yields null. A string that keeps digits but is still malformed, such as
	 * "1.2.3", reaches BigDecimal and throws NumberFormatException.
	 */
	private BigDecimal parseMoney(String moneyValue) {
		if (moneyValue != null) {
			// 去除数字、点号和负号以外的字符
			moneyValue = moneyValue.replaceAll("[^\\d.-]", "");
			// Text with no digits maps to null.
			if (!ReUtil.contains("\\d", moneyValue)) {
				return null;
			}

			// 解析处理后的字符串形式的金额值，并返回BigDecimal类型的结果
			return new BigDecimal(moneyValue);
		}
		return null;
	}

}
