/*
 * Integration tests for the fill path: each test opens an auto-commit session over a fresh H2
 * database, inserts or updates Payment or Note rows, then checks which audit fields were filled.
 * The current user lives in an AtomicReference read at fill time, so a test can swap or clear it
 * midway. A request bound through RequestContextHolder supplies the client IP.
 */
package pub.mgl.common.mybatis.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import pub.mgl.common.core.domain.model.LoginUser;
import pub.mgl.common.mybatis.FillExample;
import pub.mgl.common.mybatis.FillExample.Note;
import pub.mgl.common.mybatis.FillExample.NoteMapper;
import pub.mgl.common.mybatis.FillExample.Payment;
import pub.mgl.common.mybatis.FillExample.PaymentMapper;

class EntityFillMetaObjectHandlerTest {
    /**
     * Appended to the database name so each test gets its own tables; a repeated name would make
     * sessionFactory try to create tables that already exist.
     */
    private static int databases;
    /**
     * Starts as Alice (id 1, dept 10) in every test, since JUnit creates a new instance per test
     * method.
     */
    private final AtomicReference<LoginUser> currentUser = new AtomicReference<>(FillExample.user(1L, 10L, "Alice"));
    private SqlSession session;
    private PaymentMapper payments;

    @BeforeEach
    void openSession() throws Exception {
        session = FillExample.sessionFactory("fill" + databases++, currentUser::get).openSession(true);
        payments = session.getMapper(PaymentMapper.class);
    }

    @AfterEach
    void close() {
        session.close();
        // Unbinds any request a test set, so its client IP does not reach later tests on the same
        // thread.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    void insertFillsCreatorEditorDeptAndTimes() {
        Payment payment = new Payment();
        payments.insert(payment);
        Payment stored = payments.selectById(payment.getId());
        assertEquals(1L, stored.getCreatorId());
        assertEquals("Alice", stored.getCreatorName());
        assertEquals(1L, stored.getEditorId());
        assertEquals("Alice", stored.getEditorName());
        assertEquals(10L, stored.getCreateDept());
        assertNotNull(stored.getCreateTime());
        assertEquals(stored.getCreateTime(), stored.getEditTime());
        // No request is bound here, so the client IP lookup yields null.
        assertNull(stored.getCreateMac());
    }

    @Test
    void insertKeepsPresetCreateTimeAndCreator() {
        Date created = new Date(0);
        Payment payment = new Payment();
        payment.setCreateTime(created);
        payment.setCreatorId(7L);
        payments.insert(payment);
        assertEquals(created, payment.getCreateTime());
        assertEquals(created, payment.getEditTime());
        // The preset creatorId is kept and creatorName then stays null, while editTime copies the
        // preset createTime and the editor is still filled.
        assertEquals(7L, payment.getCreatorId());
        assertNull(payment.getCreatorName());
        assertEquals("Alice", payment.getEditorName());
    }

    @Test
    void updateOverwritesEditorAndEditTime() {
        Payment payment = new Payment();
        // Epoch zero becomes editTime as well on insert, so the inequality check below passes only
        // if the update sets a new edit time.
        payment.setCreateTime(new Date(0));
        payments.insert(payment);
        currentUser.set(FillExample.user(2L, 20L, "Bob"));
        payments.updateById(payment);
        Payment stored = payments.selectById(payment.getId());
        assertEquals(2L, stored.getEditorId());
        assertEquals("Bob", stored.getEditorName());
        assertNotEquals(new Date(0), stored.getEditTime());
        assertEquals("Alice", stored.getCreatorName());
        assertEquals(10L, stored.getCreateDept());
    }

    @Test
    void noDataPermissionEntityIsFilledByItsOwnStrategy() {
        Note note = new Note();
        session.getMapper(NoteMapper.class).insert(note);
        // Checked on the inserted object without reading back, since the fill writes into that
        // instance.
        assertEquals("Alice", note.getCreatorName());
        assertEquals("Alice", note.getEditorName());
        assertEquals(note.getCreateTime(), note.getEditTime());
    }

    @Test
    void withoutUserOnlyTheTimesAreSet() {
        currentUser.set(null);
        Payment payment = new Payment();
        payments.insert(payment);
        assertNotNull(payment.getCreateTime());
        assertNotNull(payment.getEditTime());
        assertNull(payment.getCreatorId());
        assertNull(payment.getEditorName());
        assertNull(payment.getCreateDept());
    }

    @Test
    void clientIpOfTheBoundRequestLandsInCreateAndEditMac() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("127.0.0.5");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        Payment payment = new Payment();
        payments.insert(payment);
        Payment stored = payments.selectById(payment.getId());
        assertEquals("127.0.0.5", stored.getCreateMac());
        assertEquals("127.0.0.5", stored.getEditMac());
    }
}
