package com.norreza.epwk_lib.util;

import android.content.Context;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Bank;

import java.util.ArrayList;
import java.util.List;

// 由数组资源组装的列表数据
public class ArrayDataUtil {

    /**
     * 银行列表：名称取自 R.array.bank_name，代码取自同位置的 R.array.bank_id
     */
    public static List<Bank> getBankData(Context context) {
        String[] names = context.getResources().getStringArray(R.array.bank_name);
        String[] ids = context.getResources().getStringArray(R.array.bank_id);
        List<Bank> banks = new ArrayList<>();
        for (int i = 0; i < names.length && i < ids.length; i++) {
            Bank bank = new Bank();
            bank.setId(ids[i]);
            bank.setName(names[i]);
            banks.add(bank);
        }
        return banks;
    }
}
