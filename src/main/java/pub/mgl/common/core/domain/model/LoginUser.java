package pub.mgl.common.core.domain.model;

import lombok.Data;

/**
 * The logged-in user whose details fill the audit fields.
 */
@Data
public class LoginUser {
    private Long id;
    private Long deptId;
    private String nickname;
}
