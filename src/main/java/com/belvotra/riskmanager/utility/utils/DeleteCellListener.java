/*
 * Single callback that receives the position of a list cell to delete.
 */
package com.belvotra.riskmanager.utility.utils;

public interface DeleteCellListener {
    void deleteBankCardAction(int pos);
}
