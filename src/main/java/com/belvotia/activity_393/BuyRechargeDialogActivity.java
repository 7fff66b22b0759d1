/*
 * Extends the recharge screen by reading the bound cards from the launching intent's "BodyList"
 * extra and inserting one TextView per card directly below the "lift_card" view, inside that
 * view's own parent and in list order.
 */
package com.belvotia.activity_393;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotia.bean.Body;
import com.belvotia.util.Util;

import java.util.ArrayList;

/**
 * 有绑定银行卡时的充值界面：在储蓄卡一行下列出已绑定的卡
 */
public class BuyRechargeDialogActivity extends BuyRechargeActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Body> list = getIntent().getParcelableArrayListExtra("BodyList");
		View liftCard = findViewById(Util.getResID(this, "lift_card", "id"));
		ViewGroup parent = (ViewGroup) liftCard.getParent();
		int index = parent.indexOfChild(liftCard);
		for (int i = 0; i < list.size(); i++) {
			Body body = list.get(i);
			TextView card = new TextView(this);
			card.setText(body.getCard_name() + " " + body.getCard_type() + " 尾号" + body.getCard_last());
			// Offset i keeps the list order: with lift_card at index 3, three cards go to indexes
			// 4, 5 and 6.
			parent.addView(card, index + 1 + i);
		}
	}
}
