/*
 * A 20-row selection screen. Each checkbox click refreshes the price preview, the confirm button
 * checks and sends the code, and onCreate requires a saved account. Account data comes through
 * FormRandom's static dbValues, which onCreate clears and reloads from db.unf, so this screen and
 * FormRandom share that list. With fewer than two loaded values, the screen hands over to login
 * and finishes. calculatePrice reads the boxes only through the choices array, while rowCode takes
 * three boxes directly.
 */
package com.games.zabin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;

/**
 * The 20-row form: one to three choices in each row. The price is the product of the rows' counts
 * of ticks, and the selection code has a letter for each of the 60 choices.
 */
public class r20pm extends BasicActivity {

  /**
   * Each box has a named field, but the price loop goes through choices, whose order fixes each
   * box's index as row * 3 + choice, counting from zero.
   */
  CheckBox row1Choice1, row1Choice2, row1Choice3;
  CheckBox row2Choice1, row2Choice2, row2Choice3;
  CheckBox row3Choice1, row3Choice2, row3Choice3;
  CheckBox row4Choice1, row4Choice2, row4Choice3;
  CheckBox row5Choice1, row5Choice2, row5Choice3;
  CheckBox row6Choice1, row6Choice2, row6Choice3;
  CheckBox row7Choice1, row7Choice2, row7Choice3;
  CheckBox row8Choice1, row8Choice2, row8Choice3;
  CheckBox row9Choice1, row9Choice2, row9Choice3;
  CheckBox row10Choice1, row10Choice2, row10Choice3;
  CheckBox row11Choice1, row11Choice2, row11Choice3;
  CheckBox row12Choice1, row12Choice2, row12Choice3;
  CheckBox row13Choice1, row13Choice2, row13Choice3;
  CheckBox row14Choice1, row14Choice2, row14Choice3;
  CheckBox row15Choice1, row15Choice2, row15Choice3;
  CheckBox row16Choice1, row16Choice2, row16Choice3;
  CheckBox row17Choice1, row17Choice2, row17Choice3;
  CheckBox row18Choice1, row18Choice2, row18Choice3;
  CheckBox row19Choice1, row19Choice2, row19Choice3;
  CheckBox row20Choice1, row20Choice2, row20Choice3;
  /** The 60 choices in row order, three a row. */
  CheckBox[] choices;
  /**
   * Starts empty. rowCode gives six characters per row, such as "l,m,m,", so all 20 rows together
   * make 120 characters.
   */
  String selectionCode = "";
  /**
   * Starts at 0. calculatePrice also gives 0 while any row has no tick.
   */
  int price = 0;
  TextView priceText;
  /** The account token, sent as accessToken with the code. */
  String accountToken;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.r20pm);
    // Each cast assumes the layout holds that id as a CheckBox. An id missing from the layout
    // leaves its field null.
    row1Choice1 = (CheckBox) findViewById(R.id.row1Choice1);
    row1Choice2 = (CheckBox) findViewById(R.id.row1Choice2);
    row1Choice3 = (CheckBox) findViewById(R.id.row1Choice3);
    row2Choice1 = (CheckBox) findViewById(R.id.row2Choice1);
    row2Choice2 = (CheckBox) findViewById(R.id.row2Choice2);
    row2Choice3 = (CheckBox) findViewById(R.id.row2Choice3);
    row3Choice1 = (CheckBox) findViewById(R.id.row3Choice1);
    row3Choice2 = (CheckBox) findViewById(R.id.row3Choice2);
    row3Choice3 = (CheckBox) findViewById(R.id.row3Choice3);
    row4Choice1 = (CheckBox) findViewById(R.id.row4Choice1);
    row4Choice2 = (CheckBox) findViewById(R.id.row4Choice2);
    row4Choice3 = (CheckBox) findViewById(R.id.row4Choice3);
    row5Choice1 = (CheckBox) findViewById(R.id.row5Choice1);
    row5Choice2 = (CheckBox) findViewById(R.id.row5Choice2);
    row5Choice3 = (CheckBox) findViewById(R.id.row5Choice3);
    row6Choice1 = (CheckBox) findViewById(R.id.row6Choice1);
    row6Choice2 = (CheckBox) findViewById(R.id.row6Choice2);
    row6Choice3 = (CheckBox) findViewById(R.id.row6Choice3);
    row7Choice1 = (CheckBox) findViewById(R.id.row7Choice1);
    row7Choice2 = (CheckBox) findViewById(R.id.row7Choice2);
    row7Choice3 = (CheckBox) findViewById(R.id.row7Choice3);
    row8Choice1 = (CheckBox) findViewById(R.id.row8Choice1);
    row8Choice2 = (CheckBox) findViewById(R.id.row8Choice2);
    row8Choice3 = (CheckBox) findViewById(R.id.row8Choice3);
    row9Choice1 = (CheckBox) findViewById(R.id.row9Choice1);
    row9Choice2 = (CheckBox) findViewById(R.id.row9Choice2);
    row9Choice3 = (CheckBox) findViewById(R.id.row9Choice3);
    row10Choice1 = (CheckBox) findViewById(R.id.row10Choice1);
    row10Choice2 = (CheckBox) findViewById(R.id.row10Choice2);
    row10Choice3 = (CheckBox) findViewById(R.id.row10Choice3);
    row11Choice1 = (CheckBox) findViewById(R.id.row11Choice1);
    row11Choice2 = (CheckBox) findViewById(R.id.row11Choice2);
    row11Choice3 = (CheckBox) findViewById(R.id.row11Choice3);
    row12Choice1 = (CheckBox) findViewById(R.id.row12Choice1);
    row12Choice2 = (CheckBox) findViewById(R.id.row12Choice2);
    row12Choice3 = (CheckBox) findViewById(R.id.row12Choice3);
    row13Choice1 = (CheckBox) findViewById(R.id.row13Choice1);
    row13Choice2 = (CheckBox) findViewById(R.id.row13Choice2);
    row13Choice3 = (CheckBox) findViewById(R.id.row13Choice3);
    row14Choice1 = (CheckBox) findViewById(R.id.row14Choice1);
    row14Choice2 = (CheckBox) findViewById(R.id.row14Choice2);
    row14Choice3 = (CheckBox) findViewById(R.id.row14Choice3);
    row15Choice1 = (CheckBox) findViewById(R.id.row15Choice1);
    row15Choice2 = (CheckBox) findViewById(R.id.row15Choice2);
    row15Choice3 = (CheckBox) findViewById(R.id.row15Choice3);
    row16Choice1 = (CheckBox) findViewById(R.id.row16Choice1);
    row16Choice2 = (CheckBox) findViewById(R.id.row16Choice2);
    row16Choice3 = (CheckBox) findViewById(R.id.row16Choice3);
    row17Choice1 = (CheckBox) findViewById(R.id.row17Choice1);
    row17Choice2 = (CheckBox) findViewById(R.id.row17Choice2);
    row17Choice3 = (CheckBox) findViewById(R.id.row17Choice3);
    row18Choice1 = (CheckBox) findViewById(R.id.row18Choice1);
    row18Choice2 = (CheckBox) findViewById(R.id.row18Choice2);
    row18Choice3 = (CheckBox) findViewById(R.id.row18Choice3);
    row19Choice1 = (CheckBox) findViewById(R.id.row19Choice1);
    row19Choice2 = (CheckBox) findViewById(R.id.row19Choice2);
    row19Choice3 = (CheckBox) findViewById(R.id.row19Choice3);
    row20Choice1 = (CheckBox) findViewById(R.id.row20Choice1);
    row20Choice2 = (CheckBox) findViewById(R.id.row20Choice2);
    row20Choice3 = (CheckBox) findViewById(R.id.row20Choice3);
    priceText = (TextView) findViewById(R.id.priceText);
    // Built only after all the lookups, row by row, so choices[3 * r + c] is row r + 1, choice c +
    // 1. calculatePrice depends on this order.
    choices = new CheckBox[] {
      row1Choice1, row1Choice2, row1Choice3,
      row2Choice1, row2Choice2, row2Choice3,
      row3Choice1, row3Choice2, row3Choice3,
      row4Choice1, row4Choice2, row4Choice3,
      row5Choice1, row5Choice2, row5Choice3,
      row6Choice1, row6Choice2, row6Choice3,
      row7Choice1, row7Choice2, row7Choice3,
      row8Choice1, row8Choice2, row8Choice3,
      row9Choice1, row9Choice2, row9Choice3,
      row10Choice1, row10Choice2, row10Choice3,
      row11Choice1, row11Choice2, row11Choice3,
      row12Choice1, row12Choice2, row12Choice3,
      row13Choice1, row13Choice2, row13Choice3,
      row14Choice1, row14Choice2, row14Choice3,
      row15Choice1, row15Choice2, row15Choice3,
      row16Choice1, row16Choice2, row16Choice3,
      row17Choice1, row17Choice2, row17Choice3,
      row18Choice1, row18Choice2, row18Choice3,
      row19Choice1, row19Choice2, row19Choice3,
      row20Choice1, row20Choice2, row20Choice3
    };
    // Every box gets its own preview listener, so any change to a tick can update the price.
    for (CheckBox choice : choices)
      choice.setOnClickListener(new AmountPreviewClickListener(this));
    findViewById(R.id.confirmButton).setOnClickListener(new ConfirmClickListener(this));
    // dbValues is static, so it is cleared first. Without this, values from an earlier screen or
    // load would remain, and the size check below could pass on old data.
    FormRandom.dbValues.clear();
    // With no file, the list stays empty and the user is sent to login.
    if (new File(AppPaths.basePath + "/db.unf").exists())
      FormRandom.loadDatabase();
    // At least two loaded values are needed; anything shorter counts as no account.
    if (FormRandom.dbValues.size() > 1)
    {
      // The stored text is passed through decodeBase64 once here, and the decoded token is kept to
      // be sent as accessToken.
      accountToken = FormRandom.decodeBase64((String) FormRandom.dbValues.get(1));
    }
    else
    {
      // finish comes after startActivity, so pressing back does not return to this screen without
      // an account.
      startActivity(new Intent(this, login.class));
      finish();
    }
  }

  /** The product over the 20 rows of how many of the row's choices are ticked; 0 when a row is empty. */
  int calculatePrice() {
    // The product starts at 1 so that it has no effect until the first row is counted. One row
    // with no tick multiplies it to 0, and it stays 0 from then on.
    int product = 1;
    // The bounds of 20 and 3 match the sixty entries in choices. For example, rows 1 to 7 with
    // three ticks and rows 8 to 20 with one give 3^7 × 1^13 = 2187.
    for (int row = 0; row < 20; row++) {
      int ticked = 0;
      for (int choice = 0; choice < 3; choice++)
        if (choices[row * 3 + choice].isChecked())
          ticked++;
      // int arithmetic: if all 20 rows have three ticks, 3^19 = 1162261467 times 3 wraps to
      // -808182895 instead of 3486784401.
      product *= ticked;
    }
    return product;
  }

  /** One row's part of the selection code: "l," for each ticked choice, "m," for each other. */
  String rowCode(CheckBox choice1, CheckBox choice2, CheckBox choice3, int i) {
    // The letters are joined in box order. Only the first box ticked gives "l,m,m,", and all three
    // ticked gives "l,l,l,".
    return letter(choice1) + letter(choice2) + letter(choice3);
  }

  private static String letter(CheckBox choice) {
    // Every letter ends with a comma, so joined rows form a comma-terminated list that splits back
    // into groups of three.
    return choice.isChecked() ? "l," : "m,";
  }
}
