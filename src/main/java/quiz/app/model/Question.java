package quiz.app.model;

/**
 * One row of questiondata: the question, its five options and the answer, which is the text of one
 * of the options.
 */
public class Question {

    public String question;
    public String optionOne, optionTwo, optionThree, optionFour, optionFive;
    public String answer;
}
