/*
 * Exercises MoneyTypeHandler directly over plain JDBC on H2: texts are inserted raw, one value
 * goes through setParameter, and each row is read back through getResult by column name.
 */
package pub.mgl.common.mybatis.type.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.ibatis.type.JdbcType;
import org.junit.jupiter.api.Test;

class MoneyTypeHandlerTest {
	@Test
	void readsFormattedTextAndWritesTheNumberAsIs() throws SQLException {
		MoneyTypeHandler handler = new MoneyTypeHandler();
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:money")) {
			connection.createStatement().execute("CREATE TABLE money (id INT, amount VARCHAR(32))");
			PreparedStatement insert = connection.prepareStatement("INSERT INTO money VALUES (?, ?)");
			// Raw texts: currency sign with thousands separator, a negative, SQL NULL and
			// non-numeric text; the expected list shows 1234.50 and -12.30, then null for the last
			// two.
			Object[][] rows = {{1, "¥1,234.50"}, {2, "-12.30"}, {3, null}, {5, "N/A"}};
			for (Object[] row : rows) {
				insert.setObject(1, row[0]);
				insert.setObject(2, row[1]);
				insert.execute();
			}
			insert.setInt(1, 4);
			// Written through the handler under id 4, so it sorts between the raw rows and reads
			// back as 7.10.
			handler.setParameter(insert, 2, new BigDecimal("7.10"), JdbcType.DECIMAL);
			insert.execute();

			ResultSet rs = connection.createStatement().executeQuery("SELECT amount FROM money ORDER BY id");
			List<BigDecimal> amounts = new ArrayList<>();
			while (rs.next()) {
				amounts.add(handler.getResult(rs, "amount"));
			}
			assertEquals(Arrays.asList(new BigDecimal("1234.50"), new BigDecimal("-12.30"), null, new BigDecimal("7.10"), null),
					amounts);
		}
	}
}
