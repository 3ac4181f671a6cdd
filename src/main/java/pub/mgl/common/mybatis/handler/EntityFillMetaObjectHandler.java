/*
 * Routes MyBatis-Plus insert and update fill callbacks to the EntityFillStrategy picked by the
 * entity's runtime type, passing the user the supplier yields at that moment. Strategies are
 * scanned in list order and the first whose @StrategyFor class accepts the entity wins. A strategy
 * for a superclass listed before one for a subclass would therefore take the subclass's entities
 * too.
 */
package pub.mgl.common.mybatis.handler;

import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;

import java.util.List;
import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.core.annotation.AnnotationUtils;

import pub.mgl.common.core.domain.model.LoginUser;
import pub.mgl.common.mybatis.biz.annotation.StrategyFor;
import pub.mgl.common.mybatis.biz.entity.EntityFillStrategy;

/**
 * Hands each insert and update to the strategy whose @StrategyFor class the entity is an instance of,
 * with the current user. An entity with no strategy is left alone.
 */
@RequiredArgsConstructor
public class EntityFillMetaObjectHandler implements MetaObjectHandler {
    private final List<EntityFillStrategy> strategies;
    /**
     * Read on each fill, not at construction, so changing the current user between statements
     * changes who is recorded; it may yield null, as the handler test does.
     */
    private final Supplier<LoginUser> loginUserSupplier;

    @Override
    public void insertFill(MetaObject metaObject) {
        EntityFillStrategy strategy = strategyFor(metaObject.getOriginalObject());
        if (ObjectUtil.isNotNull(strategy)) {
            strategy.insertFill(metaObject, loginUserSupplier.get());
        }
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        EntityFillStrategy strategy = strategyFor(metaObject.getOriginalObject());
        if (ObjectUtil.isNotNull(strategy)) {
            strategy.updateFill(metaObject, loginUserSupplier.get());
        }
    }

    private EntityFillStrategy strategyFor(Object entity) {
        for (EntityFillStrategy strategy : strategies) {
            // findAnnotation also looks through proxy classes
            StrategyFor strategyFor = AnnotationUtils.findAnnotation(strategy.getClass(), StrategyFor.class);
            // A strategy class without @StrategyFor is skipped; isInstance also matches
            // subclasses, so a Payment matches a strategy declared for BizBaseEntity.
            if (ObjectUtil.isNotNull(strategyFor) && strategyFor.value().isInstance(entity)) {
                return strategy;
            }
        }
        return null;
    }
}
