/*
 * Holds one feedback response: the text to show, a correctness flag stored as a string, and the
 * next feedback level, all as plain get/set properties.
 */
package processView;

public class FeedbackMessage
{
  private String feedbackText;

  // "t" means the solution is correct
  private String solutionCorrect;
  private String nextFeedbackLevel;
  
  public String getFeedbackText()
  {
    return feedbackText;
  }

  public void setFeedbackText(String feedbackText)
  {
    this.feedbackText = feedbackText;
  }

  /**
   * A null flag or any value other than exactly "t" counts as incorrect.
   */
  public boolean isSolutionCorrect()
  {
    return "t".equals(solutionCorrect);
  }

  public String getSolutionCorrect()
  {
    return solutionCorrect;
  }

  public void setSolutionCorrect(String solutionCorrect)
  {
    this.solutionCorrect = solutionCorrect;
  }

  public String getNextFeedbackLevel()
  {
    return nextFeedbackLevel;
  }

  public void setNextFeedbackLevel(String nextFeedbackLevel)
  {
    this.nextFeedbackLevel = nextFeedbackLevel;
  }
}
