/*
 * Pins the exact SQL text MQueryWrapper builds from getter references, spacing and parentheses
 * included, by comparing getTargetSql or getSqlSelect to fixed strings.
 */
package pub.mgl.common.mybatis.wrappers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import pub.mgl.common.mybatis.FillExample.Payment;

class MQueryWrapperTest {
	@Test
	void conditionsTakeTheAliasWhereGiven() {
		MQueryWrapper<Payment> wrapper = new MQueryWrapper<Payment>()
				.eq("t", Payment::getCreatorId, 1L).eq(Payment::getTitle, "Rent")
				.like(true, "t", Payment::getTitle, "en").like(Payment::getCreatorName, "Al")
				.in(Payment::getId, 1L, 2L).eq(Payment::getEditorId, Payment::getCreatorId).in(Payment::getId, Payment::getCreatorId)
				.notIn(Payment::getId, "t", 3L).notIn(Payment::getId, 4L, 5L).notIn(Payment::getTitle, "Refund");
		// Each column is the getter name in snake case, prefixed with "t." only where an alias was
		// passed; a getter given as the value, as in eq and in with two getters, becomes a
		// bracketed column instead of a placeholder.
		assertEquals("(t.creator_id = ? AND title = ? AND t.title LIKE ? AND creator_name LIKE ? AND id IN (?,?)"
				+ " AND editor_id = (creator_id) AND id IN (creator_id) AND t.id NOT IN (?) AND id NOT IN (?,?) AND title NOT IN (?))", wrapper.getTargetSql());
	}

	@Test
	void orderingPrefixesOnlyANonBlankAlias() {
		MQueryWrapper<Payment> wrapper = new MQueryWrapper<Payment>()
				.orderByAsc("t", Payment::getTitle).orderByAsc(" ", Payment::getCreatorName)
				.orderByDesc(Payment::getCreateTime).orderByDesc("t", Payment::getEditTime)
				.orderBy(true, false, Payment::getId).orderBy("t", true, true, Payment::getAmount);
		// The blank alias " " adds no prefix; orderBy(true, false, ...) sorts descending, and the
		// aliased orderBy with true, true sorts ascending.
		assertEquals(" ORDER BY t.title ASC,creator_name ASC,create_time DESC,t.edit_time DESC,id DESC,t.amount ASC",
				wrapper.getTargetSql());
	}

	@Test
	void selectChainsOnAsMQueryWrapper() {
		MQueryWrapper<Payment> wrapper = new MQueryWrapper<Payment>().select("id", "title").eq(Payment::getId, 1L);
		assertEquals("id,title", wrapper.getSqlSelect());
		assertEquals("(id = ?)", wrapper.getTargetSql());
	}
}
