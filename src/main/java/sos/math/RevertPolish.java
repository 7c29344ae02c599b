/*
 * Converts an infix arithmetic string into a comma-separated postfix string, and evaluates such
 * postfix strings with a stack of doubles. Conversion is recursive descent over static fields that
 * every parsing method shares: convert sets them up, and expression, term, sign, pow, function and
 * factor each handle one precedence level. Each level appends an operator to strOut only after its
 * operands. The calc overloads split the postfix string, push numbers and variable values, and
 * hand every other token to operation, which pops operands and pushes the result.
 */
package sos.math;

import java.util.LinkedList;

/**
 *   <p>逆ポーランド記法に基づく式評価クラス
 *   算術式を評価し値を返します。
 *   四則演算、累乗、定数、変数(英字、数字、_)、関数(sin,cos,tan,arcsin,arccos,arctan,sqr,ln,exp,abs,int,rnd)、オイラーの定数e、
 *   円周率とそれらの単項符号が使用可能です。数字の各定数にも、
 *   指数表示（数字E符号数字)が使用可能。これらの組み合わせ式は
 *   評価できます。英小文字は大文字に変換されます。
 *   なお、sqrの平方根は正または0、平方をとる場合は指数を2として累乗を用いてください。
 *   注意：逆ポーランド記法の式を計算できるかどうかのチェックは
 *   行わないので、数式のみに使用してください。
 */

public class RevertPolish {

//character	入力された文字
//strIn	入力された文字列
//strOut	逆ポーランド記法になったあとの文字列
//nextStrIn strInの次の文字位置


  private static char character;
  /**
   * Holds the caller's text plus the '\n' that convert appends, which the parser treats as the end
   * of input.
   */
  private static String strIn;
  private static StringBuffer strOut;
  /**
   * Index of the next character to read, one past the position of the value held in character.
   */
  private static int nextStrIn;


/* *********************************************
 *                    setCharacter
 *
 *  nextStrIn の文字を characterにセットして、次の文字位置を進めます。
 * 空白記号は無視されます。
 * 入力の終わりに達しているときは例外を投げます。
 */
  private static void setCharacter() throws RuntimeException {
    // Reached only after the '\n' sentinel has already been read, so any read past the end of the
    // input throws here.
    if (nextStrIn == strIn.length()) {
      throw new RuntimeException("'" + character + "' \u4ee5\u964d\u7d9a\u304d\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
    }
    do {
      character = strIn.charAt(nextStrIn++);
    } while(character == ' ' || character == '\t');
    if (Character.isLowerCase(character)) { //英字小文字の場合は大文字に変換
      character = Character.toUpperCase(character);
    }
  }


/* *********************************************
 *                    isEqual
 *
 *        文字列funcに一致するか判別します。一致すれば次の文字をセットして、true
 * を返します。
 */
  private static boolean isEqual(String func) {
    // Because nextStrIn is one past the current character, the candidate starts at nextStrIn - 1
    // and is compared ignoring case, since strIn keeps the caller's case. For "SIN(X)" with
    // character 'S' and nextStrIn 1, subs is "SIN", nextStrIn moves to 3 and setCharacter loads
    // '('.
    int len = func.length();
    if (nextStrIn + len - 1 > strIn.length()) {
      return false;
    }
    String subs = strIn.substring(nextStrIn - 1, nextStrIn + len - 1);
    if (func.equalsIgnoreCase(subs)) {
      nextStrIn += len - 1;
      setCharacter();
      return true;
    }else {
      return false;
    }
  }


/* *********************************************
 *                 expression
 */
  private static void expression() throws RuntimeException {
    // Lowest precedence. Each '+' or '-' is emitted after both of its terms, left to right, so
    // "8-2-1" becomes "8,2,-,1,-,"; the operator is saved first because setCharacter overwrites
    // character.
    term();
    while(character == '+' || character == '-') {
      char old_ch = character;
      setCharacter();
      term();
      strOut.append(old_ch + ",");
    }
  }


/* *********************************************
 *                   term
 */
  private static void term() throws RuntimeException {
    // Operands are parsed by sign, so unary signs bind tighter than '*' and '/': "2*-3" becomes
    // "2,3,-1,*,*,".
    sign();
    while(character == '*' || character == '/') {
      char old_ch = character;
      setCharacter();
      sign();
      strOut.append(old_ch + ",");
    }
  }


/* *********************************************
 *                   sign
 */
      private static void sign() throws RuntimeException {
        // Unary minus is written as multiplication by -1 after its operand, and a unary '+' emits
        // nothing. The operand comes from pow, so "-2^2" becomes "2,2,^,-1,*," and evaluates to
        // -4.
        if (character == '-') {
          setCharacter();
          sign();
          strOut.append("-1,*,");
        }else if (character == '+') {
          setCharacter();
          sign();
        }else {
          pow();
        }
      }


/* *********************************************
 *                   pow
 */
  private static void pow() throws RuntimeException {
    function();
    // The exponent is parsed by sign, which reaches pow again, so '^' groups to the right and may
    // take a signed exponent. "2^3^2" becomes "2,3,2,^,^," (512), and "2^-1" becomes
    // "2,1,-1,*,^,".
    while(character == '^') {
      char old_ch = character;
      setCharacter();
      sign();
      strOut.append(old_ch + ",");
    }
  }


/* *********************************************
 *               signPreFunction
 */
  private static void signPreFunction() throws RuntimeException {
    // Signs before a function argument apply only to the next function call or factor, not to a
    // power: "SIN-X" becomes "X,-1,*,SIN,".
    if (character == '-') {
      setCharacter();
      signPreFunction();
      strOut.append("-1,*,");
    }else if (character == '+') {
      setCharacter();
      signPreFunction();
    }else {
      function();
    }
  }


/* *********************************************
 *                  function
 */
  private static void function() throws RuntimeException {
    // Names are tried in this order on the text at the current position, before factor. The
    // argument is a single function or factor with optional signs, so in "SIN X^2" the '^' applies
    // to the SIN result. PI and E are not handled here; they pass through factor as names and are
    // resolved by operation.
    if (isEqual("SIN")) {
      signPreFunction();
      strOut.append("SIN,");
    }else if (isEqual("COS")) {
      signPreFunction();
      strOut.append("COS,");
    }else if (isEqual("TAN")) {
      signPreFunction();
      strOut.append("TAN,");
    }else if (isEqual("ARCSIN")) {
      signPreFunction();
      strOut.append("ARCSIN,");
    }else if (isEqual("ARCCOS")) {
      signPreFunction();
      strOut.append("ARCCOS,");
    }else if (isEqual("ARCTAN")) {
      signPreFunction();
      strOut.append("ARCTAN,");
    }else if (isEqual("SQR")) {
      signPreFunction();
      strOut.append("SQR,");
    }else if (isEqual("LN")) {
      signPreFunction();
      strOut.append("LN,");
    }else if (isEqual("EXP")) {
      signPreFunction();
      strOut.append("EXP,");
    }else if (isEqual("ABS")) {
      signPreFunction();
      strOut.append("ABS,");
    }else if (isEqual("INT")) {
      signPreFunction();
      strOut.append("INT,");
    }else if (isEqual("RND")) {
      signPreFunction();
      strOut.append("RND,");
    }else {
      factor();
    }
  }


/* *********************************************
 *                   factor
 */
  private static void factor() throws RuntimeException {
    // Parentheses add no token of their own: the contents are parsed as a full expression, and a
    // closing ')' is required.
    if (character == '(') {
      setCharacter();
      expression();
      if (character != ')') {
        throw new RuntimeException("\u5bfe\u5fdc\u3059\u308b')'\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
      }
      setCharacter();
    }else if (Character.isDigit(character) || character == '.') {
      number();
      strOut.append(',');
    }else if(Character.isUpperCase(character)) {
        variable();
        strOut.append(',');
    }else {
      // '\n' here means the end was reached where an operand was expected, as in "1+"; any other
      // character gets a different message.
      if (character == '\n') {
        throw new RuntimeException("\u5f0f\u304c\u9014\u4e2d\u3067\u7d42\u308f\u3063\u3066\u3044\u307e\u3059\u3002");
      }else {
        throw new RuntimeException("'" + character + "' \u4e0d\u660e\u306a\u6587\u5b57\u3067\u3059\u3002");
      }
    }
  }


/* *********************************************
 *                 variable
 */
  private static void variable() {
    while(Character.isUpperCase(character) || Character.isDigit(character) || character == '_') {
      strOut.append(character);
      setCharacter();
    }
  }


/* *********************************************
 *                  number
 */
  private static void number() throws RuntimeException {
    // Copies a number such as "3.14E-2" unchanged: integer digits, an optional '.' with at least
    // one digit, then an optional 'E', optional sign and at least one digit. "1." throws in
    // number_.
    while (Character.isDigit(character)) {
      strOut.append(character);
      setCharacter();
    }
    if (character == '.') {
      strOut.append(character);
      setCharacter();
      number_();
    }
    if (character == 'E') {
      strOut.append(character);
      setCharacter();
      if (character == '-' || character == '+') {
        strOut.append(character);
        setCharacter();
      }
      number_();
    }
  }


/* *********************************************
 *                number_
 */
  private static void number_() throws RuntimeException {
    if (Character.isDigit(character)) {
      do {
        strOut.append(character);
        setCharacter();
      }while(Character.isDigit(character));
    }else {
      throw new RuntimeException("\u5c0f\u6570\u70b9\u30d5\u30a9\u30fc\u30de\u30c3\u30c8\u30a8\u30e9\u30fc\u3002");
    }
  }


/* *********************************************
 *                convert
 *
 * 計算式の逆ポーランド記法を返します。あとでこの記号式を使って計算を行います。
 * 記号式の各要素は ","で区切られます。
 * すべて英大文字に変換されます。
 */
    public static String convert(String equation) throws RuntimeException {
      // Each call resets the shared fields; the appended '\n' gives setCharacter a sentinel to
      // stop on. A complete expression must end exactly there, so "1 2" throws at '2'.
      strIn = equation + '\n';
      strOut = new StringBuffer();
      nextStrIn = 0;
      setCharacter();
      expression();
      if (character != '\n') {
        throw new RuntimeException("'" + character + "' \u4f59\u5206\u306a\u6587\u5b57\u3067\u3059\u3002");
      }
      String postfix = new String(strOut);
      strIn = null;
      strOut = null;
      return postfix;
    }


/* *********************************************
 *                   calc
 *
 * 変数の引数の値を使って計算式の値を返します。
 * 変数は「V」と1から始まる通し番号で表し、V1がvariables[0]に対応します。
 */
  public static double calc(String expression, double[] variables) {
    // convert ends every token with ',', and String.split drops the trailing empty element, so
    // each element is one token.
    String[] elements = expression.split(",");
    LinkedList<Double> stack = new LinkedList<Double>();
    for (int i = 0; i < elements.length; i++) {
      try {
        // A token "Vn" pushes variables[n-1], so n must run from 1 to variables.length. A
        // non-integer after V, or any token that is not a number (an operator, PI, E), throws
        // NumberFormatException and goes to operation.
        if (elements[i].startsWith("V")) {
          int index = Integer.parseInt(elements[i].substring(1));
          stack.add(variables[index - 1]);
        }else {
          stack.add(new Double(elements[i]));
        }
      }catch (NumberFormatException e1) {
        operation(stack, elements[i]);
      }
    }
    return stack.removeLast();
  }


/* *********************************************
 *                   calc
 *
 * 整数の変数の引数の値を使って計算式の値を返します。
 * 変数は「V」と1から始まる通し番号で表し、V1がvariables[0]に対応します。
 */
  public static double calc(String expression, int[] variables) {
    String[] elements = expression.split(",");
    LinkedList<Double> stack = new LinkedList<Double>();
    for (int i = 0; i < elements.length; i++) {
      try {
        if (elements[i].startsWith("V")) {
          int index = Integer.parseInt(elements[i].substring(1));
          stack.add(1.0 * variables[index - 1]);
        }else {
          stack.add(new Double(elements[i]));
        }
      }catch (NumberFormatException e1) {
        operation(stack, elements[i]);
      }
    }
    return stack.removeLast();
  }


/* *********************************************
 *                   calc
 *
 * 変数のない計算式の値を返します。
 */
  public static double calc(String expression) {
    String[] elements = expression.split(",");
    LinkedList<Double> stack = new LinkedList<Double>();
    for (int i = 0; i < elements.length; i++) {
      try {
        stack.add(new Double(elements[i]));
      }catch (NumberFormatException e1) {
        operation(stack, elements[i]);
      }
    }
    return stack.removeLast();
  }


/* *********************************************
 *                   operation
 */
  private static void operation(LinkedList<Double> stack, String operator) throws RuntimeException {

    // Binary operators pop the right operand first: for "8,2,-," d1 is 2, d2 is 8, and 6 is
    // pushed.
    if (operator.equals("+")) {
      double d1 = stack.removeLast();
      double d2 = stack.removeLast();
      stack.add(new Double(d2 + d1));

    }else if (operator.equals("-")) {
      double d1 = stack.removeLast();
      double d2 = stack.removeLast();
      stack.add(new Double(d2 - d1));

    }else if (operator.equals("*")) {
      double d1 = stack.removeLast();
      double d2 = stack.removeLast();
      stack.add(new Double(d2 * d1));

    }else if (operator.equals("/")) {
      double d1 = stack.removeLast();
      double d2 = stack.removeLast();
      stack.add(new Double(d2 / d1));

    }else if (operator.equals("^")) {
      double d1 = stack.removeLast();
      double d2 = stack.removeLast();
      stack.add(new Double(Math.pow(d2, d1)));

    }else if (operator.equals("PI")) {
      stack.add(new Double(Math.PI));

    }else if (operator.equals("E")) {
      stack.add(new Double(Math.E));

    }else if (operator.equals("SIN")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.sin(d)));

    }else if (operator.equals("COS")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.cos(d)));

    }else if (operator.equals("TAN")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.tan(d)));

    }else if (operator.equals("ARCSIN")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.asin(d)));

    }else if (operator.equals("ARCCOS")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.acos(d)));

    }else if (operator.equals("ARCTAN")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.atan(d)));

    }else if (operator.equals("SQR")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.sqrt(d)));

    }else if (operator.equals("LN")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.log(d)));

    }else if (operator.equals("EXP")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.exp(d)));

    }else if (operator.equals("ABS")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.abs(d)));

    }else if (operator.equals("INT")) {
      double d = stack.removeLast();
      stack.add(new Double( Math.floor(d)));

    }else if (operator.equals("RND")) {
      double d = stack.removeLast();
      // For d of at least 1 the result is a whole number from 1 to floor(d); for example, d = 6.7
      // gives 1 to 6. Otherwise a value in [0, 1) is pushed and d is ignored.
      if (d >= 1.0) {
        double rnd = Math.floor(Math.random() * Math.floor(d)) + 1.0;
        stack.add(new Double(rnd));
      }else {
        stack.add(new Double(Math.random()));
      }

    }else {
      // Any other token throws; a one-character token is quoted with single quotes, a longer one
      // with double quotes.
      if (operator.length() == 1) {
        throw new RuntimeException("'" + operator + "' \u672a\u5b9a\u7fa9\u3067\u3059\u3002");
      }else {
        throw new RuntimeException("\"" + operator + "\" \u672a\u5b9a\u7fa9\u3067\u3059\u3002");
      }
    }
  }
}
