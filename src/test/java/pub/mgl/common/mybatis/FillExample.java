/*
 * Runnable end-to-end setup: builds a MyBatis-Plus session factory over a named in-memory H2
 * database with two mapped entities, one per audit base class, and registers
 * EntityFillMetaObjectHandler with both fill strategies. main inserts as one user, switches the
 * shared AtomicReference to another, updates one row, then queries through MQueryWrapper. The
 * handler test reuses sessionFactory, user and these entity types.
 */
package pub.mgl.common.mybatis;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.MybatisConfiguration;
import com.baomidou.mybatisplus.core.MybatisSqlSessionFactoryBuilder;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.GlobalConfigUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.h2.jdbcx.JdbcDataSource;

import pub.mgl.common.core.domain.model.LoginUser;
import pub.mgl.common.mybatis.core.domain.BizBaseEntity;
import pub.mgl.common.mybatis.core.domain.BizBaseNoDataPermissionEntity;
import pub.mgl.common.mybatis.handler.EntityFillMetaObjectHandler;
import pub.mgl.common.mybatis.strategy.BizBaseEntityFillStrategy;
import pub.mgl.common.mybatis.strategy.BizBaseNoDataPermissionFillStrategy;
import pub.mgl.common.mybatis.type.handlers.MoneyTypeHandler;
import pub.mgl.common.mybatis.wrappers.MQueryWrapper;

/**
 * The module at work: MyBatis-Plus on in-memory H2, with the fill handler, MoneyTypeHandler and MQueryWrapper.
 */
public class FillExample {
    /**
     * Columns for the fields both base entities share; payment adds create_dept itself, since only
     * BizBaseEntity has it.
     */
    private static final String AUDIT_COLUMNS = "creator_id BIGINT, creator_name VARCHAR(64), create_time TIMESTAMP, "
            + "create_mac VARCHAR(64), editor_id BIGINT, editor_name VARCHAR(64), edit_time TIMESTAMP, edit_mac VARCHAR(64)";

    @Data
    @ToString(callSuper = true)
    @EqualsAndHashCode(callSuper = true)
    @TableName(value = "payment", autoResultMap = true)
    public static class Payment extends BizBaseEntity {
        @TableId(type = IdType.AUTO)
        private Long id;
        private String title;
        /**
         * The amount column is VARCHAR(32), and MoneyTypeHandler converts between that text and
         * BigDecimal.
         */
        @TableField(typeHandler = MoneyTypeHandler.class)
        private BigDecimal amount;
    }

    @Data
    @ToString(callSuper = true)
    @EqualsAndHashCode(callSuper = true)
    @TableName("note")
    public static class Note extends BizBaseNoDataPermissionEntity {
        @TableId(type = IdType.AUTO)
        private Long id;
        private String text;
    }

    public interface PaymentMapper extends BaseMapper<Payment> {
    }

    public interface NoteMapper extends BaseMapper<Note> {
    }

    /**
     * Creates the tables in the named in-memory H2 database and a session factory whose handler fills for the supplied user.
     */
    public static SqlSessionFactory sessionFactory(String database, Supplier<LoginUser> currentUser) throws SQLException {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this setup connection closes,
        // so the tables still exist for the sessions; each distinct name is its own database.
        dataSource.setURL("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
        try (Connection connection = dataSource.getConnection()) {
            // H2 runs both CREATE statements from one execute call; calling this twice with the
            // same name throws because the tables already exist, hence the test's unique names.
            connection.createStatement().execute("CREATE TABLE payment (id BIGINT AUTO_INCREMENT PRIMARY KEY, "
                    + "title VARCHAR(64), amount VARCHAR(32), create_dept BIGINT, " + AUDIT_COLUMNS + ");"
                    + "CREATE TABLE note (id BIGINT AUTO_INCREMENT PRIMARY KEY, text VARCHAR(256), " + AUDIT_COLUMNS + ")");
        }
        MybatisConfiguration configuration = new MybatisConfiguration();
        configuration.setEnvironment(new Environment("example", new JdbcTransactionFactory(), dataSource));
        // The handler must be set on this configuration's GlobalConfig before the factory is
        // built; Payment and Note extend unrelated bases, so each matches one strategy.
        GlobalConfigUtils.getGlobalConfig(configuration).setMetaObjectHandler(new EntityFillMetaObjectHandler(
                List.of(new BizBaseEntityFillStrategy(), new BizBaseNoDataPermissionFillStrategy()), currentUser));
        configuration.addMapper(PaymentMapper.class);
        configuration.addMapper(NoteMapper.class);
        return new MybatisSqlSessionFactoryBuilder().build(configuration);
    }

    public static LoginUser user(Long id, Long deptId, String nickname) {
        LoginUser user = new LoginUser();
        user.setId(id);
        user.setDeptId(deptId);
        user.setNickname(nickname);
        return user;
    }

    public static void main(String[] args) throws SQLException {
        // Its get method becomes the user supplier, so a later set takes effect on the next
        // statement.
        AtomicReference<LoginUser> currentUser = new AtomicReference<>(user(1L, 10L, "Alice"));
        // openSession(true) auto-commits each statement.
        try (SqlSession session = sessionFactory("example", currentUser::get).openSession(true)) {
            PaymentMapper payments = session.getMapper(PaymentMapper.class);
            NoteMapper notes = session.getMapper(NoteMapper.class);
            for (String[] row : new String[][] {{"Rent", "1234.50"}, {"Refund", "-12.30"}}) {
                Payment payment = new Payment();
                payment.setTitle(row[0]);
                payment.setAmount(new BigDecimal(row[1]));
                payments.insert(payment);
            }
            Note note = new Note();
            note.setText("Paid in full");
            notes.insert(note);

            // Another user edits one row
            currentUser.set(user(2L, 20L, "Bob"));
            Payment refund = payments.selectOne(new MQueryWrapper<Payment>().eq(Payment::getTitle, "Refund"));
            refund.setTitle("Refund (checked)");
            // The update fills only the editor-side fields, so this row keeps Alice as creator and
            // gets Bob as editor.
            payments.updateById(refund);

            // Returns both payments, because both were created by Alice even though one was later
            // edited by Bob.
            payments.selectList(new MQueryWrapper<Payment>().eq(Payment::getCreatorName, "Alice").orderByAsc(Payment::getId))
                    .forEach(System.out::println);
            notes.selectList(new MQueryWrapper<Note>().like(Note::getText, "Paid")).forEach(System.out::println);
        }
    }
}
