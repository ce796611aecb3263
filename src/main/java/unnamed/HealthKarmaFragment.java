package unnamed;

import com.tortarex.phlebo.healthkarma.HealthScoreQuestionFragment;

/**
 * The health-karma questionnaire as HealthKarmaActivity hosts it: the same questions, answers and
 * score as HealthScoreQuestionFragment, with the launch extras as its arguments.
 */
public class HealthKarmaFragment extends HealthScoreQuestionFragment {

    public static HealthKarmaFragment createInstance() {
        return new HealthKarmaFragment();
    }
}
