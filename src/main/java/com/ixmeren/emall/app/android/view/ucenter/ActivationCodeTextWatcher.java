/*
 * Reformats the activation code field as the user types, grouping characters by four with spaces
 * between groups. layout.ticketCode holds the last text this watcher wrote into codeInput.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.text.Editable;
import android.text.TextWatcher;

class ActivationCodeTextWatcher implements TextWatcher {
    final PrivilegeListLayout layout;

    ActivationCodeTextWatcher(PrivilegeListLayout ucenterPrivilegeListLayout) {
        layout = ucenterPrivilegeListLayout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String newInput = s.toString();
        // Text longer than the stored value means typing. Equal lengths do nothing, which ends the
        // re-entry caused by setText firing this watcher again.
        if (layout.ticketCode.length() < newInput.length()) {     /*继续输入（非删除）*/
            layout.ticketCode = newInput.trim().replaceAll(" ", "");
            StringBuffer temp = new StringBuffer();
            // nextPage holds the number of full four-character groups. For "12345" it is 1, giving
            // "1234   5", and "1234" gives "1234   " with trailing spaces.
            layout.nextPage = layout.ticketCode.length() / 4;
            for (int i = 0; i < layout.nextPage; i++) {             /*每四位一组，组间以空格分隔*/
                temp.append(layout.ticketCode.substring(i * 4, i * 4 + 4) + "   ");
            }
            temp = temp.append(
                    layout.ticketCode.substring(layout.nextPage * 4, layout.ticketCode.length()));

            layout.ticketCode = temp.toString();
            layout.codeInput.setText(layout.ticketCode);
            layout.codeInput.setSelection(layout.codeInput.getText().length());
        } else if (layout.ticketCode.length() > newInput.length()) {
            // On deletion only trim is applied, so erasing the 5 from "1234   5" leaves "1234".
            layout.ticketCode = newInput.trim();
            layout.codeInput.setText(layout.ticketCode);
            layout.codeInput.setSelection(layout.codeInput.getText().length());
        }
    }
}
