/*
 * Turns an order's status string, applicant count and evaluation flag into an ordered list of
 * OrderAction beans for display. buildActions picks action keys for the status and passes each one
 * to addAction, which fills in the bean's type, label and color and appends it. The list keeps the
 * order of the addAction calls. A comment action is appended last whenever the evaluation flag is
 * 1, whatever the status.
 */
package com.ixvevik.sineo.library.util;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.ArrayList;

/**
 * 生成订单action
 * <p>
 * 根据订单的状态，添加不同的action
 */

public class OrderActionHelper {
    /**
     * orderStatus must be non-null, because a switch on a String calls hashCode on it. For
     * example, "ORDER_ACCEPTED" with 0 applicants and flag 1 gives four actions in this order:
     * contact, view, add person, comment.
     */
    public static ArrayList<OrderAction> buildActions(String orderStatus, int applicantCount, int evaluationFlag) {
        LogUtil.log("orderStatus = " + orderStatus);
        ArrayList<OrderAction> orderActions = new ArrayList<>();
        switch (orderStatus) {
            case "ORDER_SUBMITTED"://"已提交";
                addAction(orderActions, "ACTION_CANCEL_ORDER");
                addAction(orderActions, "ACTION_PAY");
                break;
            case "ORDER_ACCEPTED"://"已受理";
                addAction(orderActions, "ACTION_CONTACT_WUKONG");
                addAction(orderActions, "ACTION_VIEW_ORDER");
                // Only a count of exactly 0 adds the add-person action; any other value, including
                // a negative one, leaves it out.
                if (applicantCount == 0) {
                    addAction(orderActions, "ACTION_ADD_PERSON");
                }
                break;
            case "ORDER_PAID"://"已付款";
                addAction(orderActions, "ACTION_CANCEL_ORDER");
                if (applicantCount == 0) {
                    addAction(orderActions, "ACTION_ADD_PERSON");
                }
                break;


            case "ORDER_ONTRIP"://"出游中";
                addAction(orderActions, "ACTION_CONTACT_WUKONG");
                addAction(orderActions, "ACTION_VIEW_ORDER");
                break;


            // 已完成、已取消和异常的订单 不需要action
            default:
                break;
        }


        // Only the exact value 1 adds the action, and because this check runs after the switch,
        // the comment action is always last.
        if (evaluationFlag == 1) {
            addAction(orderActions, "ACTION_SUBMIT_COMMENT");
        }

        return orderActions;
    }



    /**
     * Every call creates and appends a new bean. An unknown key still appends one, with null type
     * and name and color 0, and a repeated key produces a duplicate entry. Every known key sets
     * color 1.
     */
    private static void addAction(ArrayList<OrderAction> actionList, String actionType) {
        OrderAction orderAction = new OrderAction();
        switch (actionType) {
            case "ACTION_ADD_PERSON":
                orderAction.setActionType("ACTION_ADD_PERSON");
                orderAction.setActionName("出游人信息");
                orderAction.setActionColor(1);
                break;
            case "ACTION_VIEW_ORDER":
                orderAction.setActionType("ACTION_VIEW_ORDER");
                orderAction.setActionName("行程详情");
                orderAction.setActionColor(1);
                break;
            case "ACTION_CANCEL_ORDER":
                orderAction.setActionType("ACTION_CANCEL_ORDER");
                orderAction.setActionName("取消订单");
                orderAction.setActionColor(1);

                break;
            case "ACTION_CONTACT_WUKONG":
                orderAction.setActionType("ACTION_CONTACT_WUKONG");
                orderAction.setActionName("旅游管家");
                orderAction.setActionColor(1);
                break;
            case "ACTION_PAY":
                orderAction.setActionType("ACTION_PAY");
                // The label keeps its surrounding spaces, so comparisons or trimming done
                // elsewhere see them.
                orderAction.setActionName(" 支付 ");
                orderAction.setActionColor(1);

                break;
            case "ACTION_SUBMIT_COMMENT":
                orderAction.setActionType("ACTION_SUBMIT_COMMENT");
                orderAction.setActionName(" 评论 ");
                orderAction.setActionColor(1);
                break;
            default:
                break;
        }
        actionList.add(orderAction);
    }

    /**
     * Mutable bean holding an action key, display label and integer color code, filled only
     * through its setters.
     */
    public static class OrderAction extends BaseBean {
        private String actionType;
        private String actionName;
        private int actionColor;


        public int getActionColor() {
            return actionColor;
        }

        public void setActionColor(int actionColor) {
            this.actionColor = actionColor;
        }

        @Override
        public String toString() {
            // The int color is printed inside quotes, the same way as the two string fields.
            return "OrderAction{" +
                    "actionType='" + actionType + '\'' +
                    ", actionName='" + actionName + '\'' +
                    ", actionColor='" + actionColor + '\'' +
                    '}';
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }
    }


}
