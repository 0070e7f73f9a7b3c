/*
 * Supplies localized message text for this package. Each message key has two static accessors: one
 * returns the formatted String at once, and an underscore-prefixed one returns a Localizable that
 * resolves the same key later. Every accessor reads through one shared ResourceBundleHolder, so
 * each key string here must match an entry in the bundle that holder loads for this class. None of
 * the messages take arguments, so no method passes format parameters.
 */
package org.sonatype.nexus.ci.nxrm;

import org.jvnet.localizer.Localizable;
import org.jvnet.localizer.ResourceBundleHolder;
import org.kohsuke.accmod.Restricted;
import org.kohsuke.accmod.restrictions.NoExternalUse;

/**
 * The access-modifier annotation limits use of this class to its own module; the access checker
 * flags references from outside it, so other code should not rely on these method names.
 */
@Restricted(NoExternalUse.class)
public class Messages {
  /**
   * Created once when the class initializes. ResourceBundleHolder.get keys the bundle by this
   * class, so the properties file must sit in the same package under the class's name. The holder
   * is shared by every accessor below.
   */
  private static final ResourceBundleHolder holder = ResourceBundleHolder.get(Messages.class);

  /**
   * format looks the key up in the bundle for the current locale and returns the text immediately.
   * The key string here must match the bundle entry exactly, so renaming one side without the
   * other breaks the lookup.
   */
  public static String Common_Validation_Staging_SearchRequired() {
    return holder.format("Common.Validation.Staging.SearchRequired");
  }

  /**
   * Nothing is looked up here: the Localizable only keeps the holder and key. It resolves the text
   * when it is later converted for a given locale, so the same object can render in different
   * languages.
   */
  public static Localizable _Common_Validation_Staging_SearchRequired() {
    return new Localizable(holder, "Common.Validation.Staging.SearchRequired");
  }

  public static String SearchParameter_Validation_ValueRequired() {
    return holder.format("SearchParameter.Validation.ValueRequired");
  }

  public static Localizable _SearchParameter_Validation_ValueRequired() {
    return new Localizable(holder, "SearchParameter.Validation.ValueRequired");
  }

  public static String SearchParameter_DisplayName() {
    return holder.format("SearchParameter.DisplayName");
  }

  public static Localizable _SearchParameter_DisplayName() {
    return new Localizable(holder, "SearchParameter.DisplayName");
  }

  public static String AssociateTag_DisplayName() {
    return holder.format("AssociateTag.DisplayName");
  }

  public static Localizable _AssociateTag_DisplayName() {
    return new Localizable(holder, "AssociateTag.DisplayName");
  }

  public static String MavenCoordinate_DisplayName() {
    return holder.format("MavenCoordinate.DisplayName");
  }

  public static Localizable _MavenCoordinate_DisplayName() {
    return new Localizable(holder, "MavenCoordinate.DisplayName");
  }

  public static String NexusPublisherWorkflowStep_DisplayName() {
    return holder.format("NexusPublisherWorkflowStep.DisplayName");
  }

  public static Localizable _NexusPublisherWorkflowStep_DisplayName() {
    return new Localizable(holder, "NexusPublisherWorkflowStep.DisplayName");
  }

  public static String Common_Validation_Staging_TagNameRequired() {
    return holder.format("Common.Validation.Staging.TagNameRequired");
  }

  public static Localizable _Common_Validation_Staging_TagNameRequired() {
    return new Localizable(holder, "Common.Validation.Staging.TagNameRequired");
  }

  public static String NexusPublisherBuildStep_DisplayName() {
    return holder.format("NexusPublisherBuildStep.DisplayName");
  }

  public static Localizable _NexusPublisherBuildStep_DisplayName() {
    return new Localizable(holder, "NexusPublisherBuildStep.DisplayName");
  }

  public static String MavenAsset_DisplayName() {
    return holder.format("MavenAsset.DisplayName");
  }

  public static Localizable _MavenAsset_DisplayName() {
    return new Localizable(holder, "MavenAsset.DisplayName");
  }

  /**
   * The Error and Validation variants of the tag-attribute messages are separate bundle entries,
   * so editing one key leaves the other unchanged.
   */
  public static String CreateTag_Error_TagAttributesPath() {
    return holder.format("CreateTag.Error.TagAttributesPath");
  }

  public static Localizable _CreateTag_Error_TagAttributesPath() {
    return new Localizable(holder, "CreateTag.Error.TagAttributesPath");
  }

  public static String CreateTag_Validation_TagAttributesJson() {
    return holder.format("CreateTag.Validation.TagAttributesJson");
  }

  public static Localizable _CreateTag_Validation_TagAttributesJson() {
    return new Localizable(holder, "CreateTag.Validation.TagAttributesJson");
  }

  public static String Common_Validation_NexusInstanceIDRequired() {
    return holder.format("Common.Validation.NexusInstanceIDRequired");
  }

  public static Localizable _Common_Validation_NexusInstanceIDRequired() {
    return new Localizable(holder, "Common.Validation.NexusInstanceIDRequired");
  }

  public static String CreateTag_Error_TagAttributesJson() {
    return holder.format("CreateTag.Error.TagAttributesJson");
  }

  public static Localizable _CreateTag_Error_TagAttributesJson() {
    return new Localizable(holder, "CreateTag.Error.TagAttributesJson");
  }

  public static String DeleteComponents_DisplayName() {
    return holder.format("DeleteComponents.DisplayName");
  }

  public static Localizable _DeleteComponents_DisplayName() {
    return new Localizable(holder, "DeleteComponents.DisplayName");
  }

  public static String MavenPackage_DisplayName() {
    return holder.format("MavenPackage.DisplayName");
  }

  public static Localizable _MavenPackage_DisplayName() {
    return new Localizable(holder, "MavenPackage.DisplayName");
  }

  public static String CreateTag_DisplayName() {
    return holder.format("CreateTag.DisplayName");
  }

  public static Localizable _CreateTag_DisplayName() {
    return new Localizable(holder, "CreateTag.DisplayName");
  }

  /**
   * The function name is read from the bundle like any display text, so it comes from the
   * properties entry, not from code.
   */
  public static String NexusPublisherWorkflowStep_FunctionName() {
    return holder.format("NexusPublisherWorkflowStep.FunctionName");
  }

  public static Localizable _NexusPublisherWorkflowStep_FunctionName() {
    return new Localizable(holder, "NexusPublisherWorkflowStep.FunctionName");
  }

  public static String SearchParameter_Validation_KeyRequired() {
    return holder.format("SearchParameter.Validation.KeyRequired");
  }

  public static Localizable _SearchParameter_Validation_KeyRequired() {
    return new Localizable(holder, "SearchParameter.Validation.KeyRequired");
  }

  public static String MoveComponents_DisplayName() {
    return holder.format("MoveComponents.DisplayName");
  }

  public static Localizable _MoveComponents_DisplayName() {
    return new Localizable(holder, "MoveComponents.DisplayName");
  }

  /**
   * As with every pair in this class, the String and Localizable methods must use the identical
   * key string; otherwise the two forms would show different messages.
   */
  public static String MoveComponents_Validation_DestinationRequired() {
    return holder.format("MoveComponents.Validation.DestinationRequired");
  }

  public static Localizable _MoveComponents_Validation_DestinationRequired() {
    return new Localizable(holder, "MoveComponents.Validation.DestinationRequired");
  }

}
