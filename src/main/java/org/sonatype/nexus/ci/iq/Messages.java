/*
 * Supplies the localized texts for the policy-evaluation step, its settings form, its failure
 * messages and client set-up errors, all read from one resource bundle found next to this class.
 * Each bundle key gets two static methods: one formats the text at once and returns a String, and
 * the underscore-prefixed twin returns a Localizable that keeps the same key and arguments so the
 * text can be resolved later for a chosen locale. Both methods in a pair read the same key through
 * the shared holder, so renaming a key means changing both methods and the bundle entry together.
 */
package org.sonatype.nexus.ci.iq;

import org.jvnet.localizer.Localizable;
import org.jvnet.localizer.ResourceBundleHolder;
import org.kohsuke.accmod.Restricted;
import org.kohsuke.accmod.restrictions.NoExternalUse;

/**
 * The access-modifier annotation marks the class as not meant for use outside this plugin, and the
 * access-modifier checker reports any outside caller at build time.
 */
@Restricted(NoExternalUse.class)
public class Messages {
    /**
     * One holder per class, created once when the class loads and shared by every method, so the
     * bundle is tied to this class's package and loaded lazily per locale by the localizer library
     * rather than on each call.
     */
    private static final ResourceBundleHolder holder = ResourceBundleHolder.get(Messages.class);

    /**
     * Uses the no-argument form of format, so the bundle text is returned with no placeholders
     * filled; the locale is the one the localizer library currently resolves.
     */
    public static String IqPolicyEvaluation_FailOnNetwork() {
        return holder.format("IqPolicyEvaluation.FailOnNetwork");
    }

    /**
     * Builds a new Localizable on each call without reading the bundle, so a missing or misspelt
     * key only shows up when the text is finally resolved.
     */
    public static Localizable _IqPolicyEvaluation_FailOnNetwork() {
        return new Localizable(holder, "IqPolicyEvaluation.FailOnNetwork");
    }

    public static String IqPolicyEvaluation_NodeContextRequired() {
        return holder.format("IqPolicyEvaluation.NodeContextRequired");
    }

    public static Localizable _IqPolicyEvaluation_NodeContextRequired() {
        return new Localizable(holder, "IqPolicyEvaluation.NodeContextRequired");
    }

    /**
     * The three arguments are passed in order as the pattern's arguments, so arg1 fills {0}, arg2
     * fills {1} and arg3 fills {2}; for example (3, 5, 1) puts 3, 5 and 1 into those three places
     * of the summary line.
     */
    public static String PolicyFailureMessageFormatter_EvaluationSummary(
        Object arg1, Object arg2, Object arg3) {
        return holder.format("PolicyFailureMessageFormatter.EvaluationSummary", arg1, arg2, arg3);
    }

    /**
     * Keeps all three arguments as given inside the Localizable, so they are formatted only when
     * the text is resolved and must still be meaningful then.
     */
    public static Localizable _PolicyFailureMessageFormatter_EvaluationSummary(
        Object arg1, Object arg2, Object arg3) {
        return new Localizable(holder, "PolicyFailureMessageFormatter.EvaluationSummary", arg1, arg2, arg3);
    }

    public static String IqPolicyEvaluation_DisplayName() {
        return holder.format("IqPolicyEvaluation.DisplayName");
    }

    public static Localizable _IqPolicyEvaluation_DisplayName() {
        return new Localizable(holder, "IqPolicyEvaluation.DisplayName");
    }

    /**
     * A single argument fills {0} of the pattern; callers pass whatever detail should appear in
     * the failure text.
     */
    public static String IqPolicyEvaluation_EvaluationFailed(Object arg1) {
        return holder.format("IqPolicyEvaluation.EvaluationFailed", arg1);
    }

    public static Localizable _IqPolicyEvaluation_EvaluationFailed(Object arg1) {
        return new Localizable(holder, "IqPolicyEvaluation.EvaluationFailed", arg1);
    }

    /**
     * Formats one argument into the failing-policy line; the warning variant further down takes
     * the same single argument with its own key.
     */
    public static String PolicyFailureMessageFormatter_PolicyFailing(Object arg1) {
        return holder.format("PolicyFailureMessageFormatter.PolicyFailing", arg1);
    }

    public static Localizable _PolicyFailureMessageFormatter_PolicyFailing(Object arg1) {
        return new Localizable(holder, "PolicyFailureMessageFormatter.PolicyFailing", arg1);
    }

    /**
     * One argument fills {0}; numbers passed here are formatted by the message pattern, so
     * grouping and digits follow the resolved locale.
     */
    public static String IqPolicyEvaluation_LegacyViolations(Object arg1) {
        return holder.format("IqPolicyEvaluation.LegacyViolations", arg1);
    }

    public static Localizable _IqPolicyEvaluation_LegacyViolations(Object arg1) {
        return new Localizable(holder, "IqPolicyEvaluation.LegacyViolations", arg1);
    }

    public static String IqPolicyEvaluation_ReportName() {
        return holder.format("IqPolicyEvaluation.ReportName");
    }

    public static Localizable _IqPolicyEvaluation_ReportName() {
        return new Localizable(holder, "IqPolicyEvaluation.ReportName");
    }

    public static String IqPolicyEvaluation_runCallflow() {
        return holder.format("IqPolicyEvaluation.runCallflow");
    }

    public static Localizable _IqPolicyEvaluation_runCallflow() {
        return new Localizable(holder, "IqPolicyEvaluation.runCallflow");
    }

    /**
     * Takes two arguments, filling {0} and {1} in that order; swapping them at a call site changes
     * the text without any error.
     */
    public static String IqPolicyEvaluation_AffectedComponents(
        Object arg1, Object arg2) {
        return holder.format("IqPolicyEvaluation.AffectedComponents", arg1, arg2);
    }

    /**
     * Deferred form of the two-argument text, holding both arguments until a locale is chosen.
     */
    public static Localizable _IqPolicyEvaluation_AffectedComponents(
        Object arg1, Object arg2) {
        return new Localizable(holder, "IqPolicyEvaluation.AffectedComponents", arg1, arg2);
    }

    public static String IqPolicyEvaluation_AdvancedOptions() {
        return holder.format("IqPolicyEvaluation.AdvancedOptions");
    }

    public static Localizable _IqPolicyEvaluation_AdvancedOptions() {
        return new Localizable(holder, "IqPolicyEvaluation.AdvancedOptions");
    }

    public static String IqPolicyEvaluation_SelectApplication() {
        return holder.format("IqPolicyEvaluation.SelectApplication");
    }

    public static Localizable _IqPolicyEvaluation_SelectApplication() {
        return new Localizable(holder, "IqPolicyEvaluation.SelectApplication");
    }

    public static String IqPolicyEvaluation_IqDisplayNameLabel() {
        return holder.format("IqPolicyEvaluation.IqDisplayNameLabel");
    }

    public static Localizable _IqPolicyEvaluation_IqDisplayNameLabel() {
        return new Localizable(holder, "IqPolicyEvaluation.IqDisplayNameLabel");
    }

    public static String IqPolicyEvaluation_FunctionName() {
        return holder.format("IqPolicyEvaluation.FunctionName");
    }

    public static Localizable _IqPolicyEvaluation_FunctionName() {
        return new Localizable(holder, "IqPolicyEvaluation.FunctionName");
    }

    public static String IqPolicyEvaluation_EnableDebugLogging() {
        return holder.format("IqPolicyEvaluation.EnableDebugLogging");
    }

    public static Localizable _IqPolicyEvaluation_EnableDebugLogging() {
        return new Localizable(holder, "IqPolicyEvaluation.EnableDebugLogging");
    }

    /**
     * One argument fills {0} of the warning pattern; it pairs with the failure text above, which
     * takes the same single argument.
     */
    public static String IqPolicyEvaluation_EvaluationWarning(Object arg1) {
        return holder.format("IqPolicyEvaluation.EvaluationWarning", arg1);
    }

    public static Localizable _IqPolicyEvaluation_EvaluationWarning(Object arg1) {
        return new Localizable(holder, "IqPolicyEvaluation.EvaluationWarning", arg1);
    }

    public static String ScanPattern_DisplayName() {
        return holder.format("ScanPattern.DisplayName");
    }

    public static Localizable _ScanPattern_DisplayName() {
        return new Localizable(holder, "ScanPattern.DisplayName");
    }

    /**
     * This key joins its parts with an underscore rather than the dot used by the other keys, so
     * the bundle entry must be spelt exactly this way for the lookup to find it.
     */
    public static String IqPolicyEvaluation_UnstableOnScanningWarnings() {
        return holder.format("IqPolicyEvaluation_UnstableOnScanningWarnings");
    }

    /**
     * Uses the same underscore-joined key as the String method above, so both stay in step with
     * one bundle entry.
     */
    public static Localizable _IqPolicyEvaluation_UnstableOnScanningWarnings() {
        return new Localizable(holder, "IqPolicyEvaluation_UnstableOnScanningWarnings");
    }

    public static String IqPolicyEvaluation_ScanPatterns() {
        return holder.format("IqPolicyEvaluation.ScanPatterns");
    }

    public static Localizable _IqPolicyEvaluation_ScanPatterns() {
        return new Localizable(holder, "IqPolicyEvaluation.ScanPatterns");
    }

    public static String IqPolicyEvaluation_Evaluating() {
        return holder.format("IqPolicyEvaluation.Evaluating");
    }

    public static Localizable _IqPolicyEvaluation_Evaluating() {
        return new Localizable(holder, "IqPolicyEvaluation.Evaluating");
    }

    public static String IqPolicyEvaluation_callflowConfiguration() {
        return holder.format("IqPolicyEvaluation.callflowConfiguration");
    }

    public static Localizable _IqPolicyEvaluation_callflowConfiguration() {
        return new Localizable(holder, "IqPolicyEvaluation.callflowConfiguration");
    }

    public static String IqPolicyEvaluation_StageLabel() {
        return holder.format("IqPolicyEvaluation.StageLabel");
    }

    public static Localizable _IqPolicyEvaluation_StageLabel() {
        return new Localizable(holder, "IqPolicyEvaluation.StageLabel");
    }

    public static String IqPolicyEvaluation_AddIqServers() {
        return holder.format("IqPolicyEvaluation.AddIqServers");
    }

    public static Localizable _IqPolicyEvaluation_AddIqServers() {
        return new Localizable(holder, "IqPolicyEvaluation.AddIqServers");
    }

    public static String IqPolicyEvaluation_ManualApplication() {
        return holder.format("IqPolicyEvaluation.ManualApplication");
    }

    public static Localizable _IqPolicyEvaluation_ManualApplication() {
        return new Localizable(holder, "IqPolicyEvaluation.ManualApplication");
    }

    public static String IqPolicyEvaluation_ChartName() {
        return holder.format("IqPolicyEvaluation.ChartName");
    }

    public static Localizable _IqPolicyEvaluation_ChartName() {
        return new Localizable(holder, "IqPolicyEvaluation.ChartName");
    }

    public static String IqPolicyEvaluation_NoViolations() {
        return holder.format("IqPolicyEvaluation.NoViolations");
    }

    public static Localizable _IqPolicyEvaluation_NoViolations() {
        return new Localizable(holder, "IqPolicyEvaluation.NoViolations");
    }

    public static String IqPolicyEvaluation_Organization() {
        return holder.format("IqPolicyEvaluation.Organization");
    }

    public static Localizable _IqPolicyEvaluation_Organization() {
        return new Localizable(holder, "IqPolicyEvaluation.Organization");
    }

    public static String IqPolicyEvaluation_LatestReportName() {
        return holder.format("IqPolicyEvaluation.LatestReportName");
    }

    public static Localizable _IqPolicyEvaluation_LatestReportName() {
        return new Localizable(holder, "IqPolicyEvaluation.LatestReportName");
    }

    public static String IqPolicyEvaluation_FailOnScanningErrors() {
        return holder.format("IqPolicyEvaluation.FailOnScanningErrors");
    }

    public static Localizable _IqPolicyEvaluation_FailOnScanningErrors() {
        return new Localizable(holder, "IqPolicyEvaluation.FailOnScanningErrors");
    }

    /**
     * One argument fills {0}; it carries whatever identifier the caller wants named in the
     * missing-credentials text.
     */
    public static String IqClientFactory_NoCredentials(Object arg1) {
        return holder.format("IqClientFactory.NoCredentials", arg1);
    }

    public static Localizable _IqClientFactory_NoCredentials(Object arg1) {
        return new Localizable(holder, "IqClientFactory.NoCredentials", arg1);
    }

    public static String IqPolicyEvaluation_NoIqServersConfigured() {
        return holder.format("IqPolicyEvaluation.NoIqServersConfigured");
    }

    public static Localizable _IqPolicyEvaluation_NoIqServersConfigured() {
        return new Localizable(holder, "IqPolicyEvaluation.NoIqServersConfigured");
    }

    public static String IqPolicyEvaluation_ApplicationLabel() {
        return holder.format("IqPolicyEvaluation.ApplicationLabel");
    }

    public static Localizable _IqPolicyEvaluation_ApplicationLabel() {
        return new Localizable(holder, "IqPolicyEvaluation.ApplicationLabel");
    }

    /**
     * One argument fills {0} in the policy-warning line, matching the argument count of the
     * failing-policy text.
     */
    public static String PolicyFailureMessageFormatter_PolicyWarning(Object arg1) {
        return holder.format("PolicyFailureMessageFormatter.PolicyWarning", arg1);
    }

    public static Localizable _PolicyFailureMessageFormatter_PolicyWarning(Object arg1) {
        return new Localizable(holder, "PolicyFailureMessageFormatter.PolicyWarning", arg1);
    }

    public static String IqPolicyEvaluation_Application() {
        return holder.format("IqPolicyEvaluation.Application");
    }

    public static Localizable _IqPolicyEvaluation_Application() {
        return new Localizable(holder, "IqPolicyEvaluation.Application");
    }

    /**
     * One argument fills {0}, so the caller passes the total already counted rather than the
     * violations themselves.
     */
    public static String IqPolicyEvaluation_TotalViolations(Object arg1) {
        return holder.format("IqPolicyEvaluation.TotalViolations", arg1);
    }

    public static Localizable _IqPolicyEvaluation_TotalViolations(Object arg1) {
        return new Localizable(holder, "IqPolicyEvaluation.TotalViolations", arg1);
    }

    public static String IqPolicyEvaluation_AdvancedProperties() {
        return holder.format("IqPolicyEvaluation.AdvancedProperties");
    }

    public static Localizable _IqPolicyEvaluation_AdvancedProperties() {
        return new Localizable(holder, "IqPolicyEvaluation.AdvancedProperties");
    }

    /**
     * One argument fills {0}; the caller chooses what describes the credentials that could not be
     * used.
     */
    public static String IqClientFactory_UnsupportedCredentials(Object arg1) {
        return holder.format("IqClientFactory.UnsupportedCredentials", arg1);
    }

    public static Localizable _IqClientFactory_UnsupportedCredentials(Object arg1) {
        return new Localizable(holder, "IqClientFactory.UnsupportedCredentials", arg1);
    }

    public static String IqPolicyEvaluation_ModuleExcludes() {
        return holder.format("IqPolicyEvaluation.ModuleExcludes");
    }

    public static Localizable _IqPolicyEvaluation_ModuleExcludes() {
        return new Localizable(holder, "IqPolicyEvaluation.ModuleExcludes");
    }

    public static String ModuleExclude_DisplayName() {
        return holder.format("ModuleExclude.DisplayName");
    }

    public static Localizable _ModuleExclude_DisplayName() {
        return new Localizable(holder, "ModuleExclude.DisplayName");
    }

    public static String IqPolicyEvaluation_JobSpecificCredentials() {
        return holder.format("IqPolicyEvaluation.JobSpecificCredentials");
    }

    public static Localizable _IqPolicyEvaluation_JobSpecificCredentials() {
        return new Localizable(holder, "IqPolicyEvaluation.JobSpecificCredentials");
    }

    public static String IqPolicyEvaluation_NoNxrmServersConfigured() {
        return holder.format("IqPolicyEvaluation.NoNxrmServersConfigured");
    }

    public static Localizable _IqPolicyEvaluation_NoNxrmServersConfigured() {
        return new Localizable(holder, "IqPolicyEvaluation.NoNxrmServersConfigured");
    }

    public static String IqPolicyEvaluation_IqServerUrlLabel() {
        return holder.format("IqPolicyEvaluation.IqServerUrlLabel");
    }

    public static Localizable _IqPolicyEvaluation_IqServerUrlLabel() {
        return new Localizable(holder, "IqPolicyEvaluation.IqServerUrlLabel");
    }

    /**
     * One argument fills {0}; whatever list or text the caller builds is inserted as a single
     * value.
     */
    public static String PolicyFailureMessageFormatter_ApplicationPriorities(Object arg1) {
        return holder.format("PolicyFailureMessageFormatter.ApplicationPriorities", arg1);
    }

    public static Localizable _PolicyFailureMessageFormatter_ApplicationPriorities(Object arg1) {
        return new Localizable(holder, "PolicyFailureMessageFormatter.ApplicationPriorities", arg1);
    }

    /**
     * One argument fills {0} of the report line; the caller supplies the value to show, such as a
     * link or name.
     */
    public static String PolicyFailureMessageFormatter_EvaluationReport(Object arg1) {
        return holder.format("PolicyFailureMessageFormatter.EvaluationReport", arg1);
    }

    public static Localizable _PolicyFailureMessageFormatter_EvaluationReport(Object arg1) {
        return new Localizable(holder, "PolicyFailureMessageFormatter.EvaluationReport", arg1);
    }

    public static String IqPolicyEvaluation_Stage() {
        return holder.format("IqPolicyEvaluation.Stage");
    }

    public static Localizable _IqPolicyEvaluation_Stage() {
        return new Localizable(holder, "IqPolicyEvaluation.Stage");
    }

    public static String IqPolicyEvaluation_SummaryReport() {
        return holder.format("IqPolicyEvaluation.SummaryReport");
    }

    public static Localizable _IqPolicyEvaluation_SummaryReport() {
        return new Localizable(holder, "IqPolicyEvaluation.SummaryReport");
    }

    /**
     * Shares the no-argument pattern of the other label and button texts, so it can be used
     * directly in the settings form.
     */
    public static String IqPolicyEvaluation_AddNxrmServers() {
        return holder.format("IqPolicyEvaluation.AddNxrmServers");
    }

    public static Localizable _IqPolicyEvaluation_AddNxrmServers() {
        return new Localizable(holder, "IqPolicyEvaluation.AddNxrmServers");
    }

}
