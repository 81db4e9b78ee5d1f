// Stand-in for the date picker library's DPMode (cn.aigestudio.datepicker): how dates are picked.
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    /** One date; each tap reports it. */
    SINGLE
}
