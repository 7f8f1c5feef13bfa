/*
 * Derives a set of resource IDs from an apply list and a rollback list, keeping either the applied
 * items that are also being rolled back or the applied items that are not.
 */
package dynamic.release;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.AbsResourceItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ResourceItemDiff {
    
	/**
	 * 计算需要回滚的资源ID集合 
	 */
	public static Set computeRollbackIds(List<? extends AbsResourceItem> applyFileItems, List<? extends AbsResourceItem> rollbackFileItems, boolean priorityRollback) {
	    Set<String> rollbackIds = new HashSet<String>();
	    if (rollbackFileItems != null && ! rollbackFileItems.isEmpty()) {
            for (AbsResourceItem item : rollbackFileItems) {
                rollbackIds.add(item.resId);
            }
	    }
        Set<String> resultItems = new HashSet<String>();
        // With priorityRollback the result is the apply IDs also found in the rollback list;
        // otherwise it is the apply IDs absent from it. For example, apply {A,B} and rollback
        // {B,C} give {B} with true and {A} with false. Null or empty lists act as empty, and
        // duplicate IDs collapse in the sets.
        if (applyFileItems != null && ! applyFileItems.isEmpty()) {
            for (AbsResourceItem item : applyFileItems) {
                if (priorityRollback && rollbackIds.contains(item.resId)) { // priorityRollback 时取同时存在于回滚列表中的
                    resultItems.add(item.resId);
                } else if (! priorityRollback && ! rollbackIds.contains(item.resId)) { // 否则取不在回滚列表中的
                    resultItems.add(item.resId);
                }
            }
        }
	    return resultItems;
	}
	
}
