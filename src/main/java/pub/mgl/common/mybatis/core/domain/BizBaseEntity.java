/*
 * Audit columns shared by business entities. Each FieldFill value tells MyBatis-Plus when to hand
 * the field to the registered MetaObjectHandler: INSERT marks the creator-side fields, and
 * INSERT_UPDATE marks the editor-side fields.
 */
package pub.mgl.common.mybatis.core.domain;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Audit fields of a business entity, filled by BizBaseEntityFillStrategy.
 */
@Data
public class BizBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This field is marked for filling only when a row is inserted, so an update keeps the
     * creating department.
     */
    @TableField(fill = FieldFill.INSERT)
    private Long createDept;

    @TableField(fill = FieldFill.INSERT)
    private Long creatorId;

    @TableField(fill = FieldFill.INSERT)
    private String creatorName;

    @TableField(fill = FieldFill.INSERT)
    private Date createTime;

    @TableField(fill = FieldFill.INSERT)
    private String createMac;

    /**
     * Marked for both insert and update, so on every update it tracks the latest editor rather
     * than the creator.
     */
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Long editorId;

    @TableField(fill = FieldFill.INSERT_UPDATE)
    private String editorName;

    @TableField(fill = FieldFill.INSERT_UPDATE)
    private Date editTime;

    @TableField(fill = FieldFill.INSERT_UPDATE)
    private String editMac;
}
