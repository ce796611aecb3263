/*
 * Holds a fixed set of operator singletons and two lookup tables between them and ProfileKeys
 * names. Both tables are built once, during class initialisation. fromOperand turns a name, or an
 * array of names, into an operator, and toName maps an operator back to its name.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class OperatorNameMap
{

    /**
     * DEFAULT_ALIAS is this same instance rather than a separate operator, so both default keys
     * resolve to one object.
     */
    public static final BasicOperator DEFAULT_OPERATOR = new BasicOperator() { };
    public static final BasicOperator DEFAULT_ALIAS = DEFAULT_OPERATOR;
    public static final BasicOperator TYPE_C = new BasicOperator() { };
    public static final BasicOperator TYPE_D = new BasicOperator() { };
    public static final BasicOperator TYPE_E = new BasicOperator() { };
    public static final BasicOperator TYPE_F = new BasicOperator() { };
    public static final BasicOperator TYPE_G = new BasicOperator() { };
    public static final BasicOperator TYPE_H = new BasicOperator() { };
    public static final BasicOperator TYPE_I = new BasicOperator() { };
    public static final BasicOperator TYPE_J = new BasicOperator() { };
    public static final BasicOperator TYPE_K = new BasicOperator() { };
    public static final BasicOperator TYPE_L = new BasicOperator() { };
    public static final BasicOperator TYPE_M = new BasicOperator() { };
    public static final ExtendedOperator TO_N = new ExtendedOperator() {

    };
    public static final ExtendedOperator TO_O = new ExtendedOperator() {

    };
    public static final ExtendedOperator TO_P = new ExtendedOperator() {

    };
    public static final ExtendedOperator TO_Q = new ExtendedOperator() {

    };
    /**
     * These fields must stay below every constant, because static fields initialise in textual
     * order; moved above them, the builders would store null operators.
     */
    private static final Map nameToOperator = createNameToOperatorMap();
    private static final Map operatorToName = createOperatorToNameMap();

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    OperatorNameMap()
    {
    }

    private static Map createNameToOperatorMap()
    {
        // Two names map to DEFAULT_OPERATOR, so a lookup by either default key returns the same
        // object.
        HashMap hashmap = new HashMap(13);
        hashmap.put(ProfileKeys.DEFAULT_KEY, DEFAULT_OPERATOR);
        hashmap.put(ProfileKeys.DEFAULT_ALIAS_KEY, DEFAULT_OPERATOR);
        hashmap.put(ProfileKeys.TYPE_C_KEY, TYPE_C);
        hashmap.put(ProfileKeys.TYPE_D_KEY, TYPE_D);
        hashmap.put(ProfileKeys.TYPE_E_KEY, TYPE_E);
        hashmap.put(ProfileKeys.TYPE_F_KEY, TYPE_F);
        hashmap.put(ProfileKeys.TYPE_G_KEY, TYPE_G);
        hashmap.put(ProfileKeys.TYPE_H_KEY, TYPE_H);
        hashmap.put(ProfileKeys.TYPE_I_KEY, TYPE_I);
        hashmap.put(ProfileKeys.TYPE_J_KEY, TYPE_J);
        hashmap.put(ProfileKeys.TYPE_K_KEY, TYPE_K);
        hashmap.put(ProfileKeys.TYPE_L_KEY, TYPE_L);
        hashmap.put(ProfileKeys.TYPE_M_KEY, TYPE_M);
        hashmap.put(ProfileKeys.TO_N_KEY, TO_N);
        hashmap.put(ProfileKeys.TO_O_KEY, TO_O);
        hashmap.put(ProfileKeys.TO_Q_KEY, TO_Q);
        hashmap.put(ProfileKeys.TO_P_KEY, TO_P);
        return hashmap;
    }

    private static Map createOperatorToNameMap()
    {
        HashMap hashmap = new HashMap(13);
        hashmap.put(DEFAULT_OPERATOR, ProfileKeys.DEFAULT_KEY);
        // DEFAULT_ALIAS is the same key as DEFAULT_OPERATOR, so this put rewrites the entry just
        // made; the default maps back only to DEFAULT_KEY, never to DEFAULT_ALIAS_KEY.
        hashmap.put(DEFAULT_ALIAS, ProfileKeys.DEFAULT_KEY);
        hashmap.put(TYPE_C, ProfileKeys.TYPE_C_KEY);
        hashmap.put(TYPE_D, ProfileKeys.TYPE_D_KEY);
        hashmap.put(TYPE_E, ProfileKeys.TYPE_E_KEY);
        hashmap.put(TYPE_F, ProfileKeys.TYPE_F_KEY);
        hashmap.put(TYPE_G, ProfileKeys.TYPE_G_KEY);
        hashmap.put(TYPE_H, ProfileKeys.TYPE_H_KEY);
        hashmap.put(TYPE_I, ProfileKeys.TYPE_I_KEY);
        hashmap.put(TYPE_J, ProfileKeys.TYPE_J_KEY);
        hashmap.put(TYPE_K, ProfileKeys.TYPE_K_KEY);
        hashmap.put(TYPE_L, ProfileKeys.TYPE_L_KEY);
        hashmap.put(TYPE_M, ProfileKeys.TYPE_M_KEY);
        hashmap.put(TO_N, ProfileKeys.TO_N_KEY);
        hashmap.put(TO_O, ProfileKeys.TO_O_KEY);
        hashmap.put(TO_Q, ProfileKeys.TO_Q_KEY);
        hashmap.put(TO_P, ProfileKeys.TO_P_KEY);
        return hashmap;
    }

    /**
     * Map.get gives null for any operator not in the table; stored values are all ProfileKeys, so
     * the cast holds.
     */
    public static ProfileKeys toName(OperatorNameMap operatorNameMap)
    {
        return (ProfileKeys)operatorToName.get(operatorNameMap);
    }

    // An array resolves to its first entry with a known operator; anything unknown falls back to the default
    public static OperatorNameMap fromOperand(BaseObject baseObject)
    {
        OperatorNameMap operatorNameMap = null;
        if(baseObject instanceof ProfileKeys)
        {
            // A name with no entry gives null here, which the final check turns into
            // DEFAULT_OPERATOR.
            operatorNameMap = (OperatorNameMap)nameToOperator.get(baseObject);
        } else
        if(baseObject instanceof ObjectArray)
        {
            ObjectArray objectArray = (ObjectArray)baseObject;
            // Example: an array of an unknown value, TYPE_D_KEY and TYPE_C_KEY stops at index 1
            // and returns TYPE_D; an empty array skips the loop and yields DEFAULT_OPERATOR.
            for(int i = 0; i < objectArray.size(); i++)
            {
                // Elements that are not known names give null and the loop moves on; the break
                // keeps the earliest match.
                operatorNameMap = (OperatorNameMap)nameToOperator.get(objectArray.getObject(i));
                if(operatorNameMap != null)
                    break;
            }
        }
        if(operatorNameMap != null)
            return operatorNameMap;
        return DEFAULT_OPERATOR;
    }
}
