/*
 * Orders tree nodes first by typeRank, higher rank earlier, then by name. compareNodes returns
 * null for nodes it cannot separate, and compare maps that null to 0.
 */
package unnamed;

import java.util.Comparator;

public class NodeOrderComparator implements Comparator<TreeNode> {
    public static final NodeOrderComparator INSTANCE = new NodeOrderComparator();

    public static Integer compareNodes(TreeNode treeNode, TreeNode treeNode2) {
        // Subtracting the first node's rank from the second's puts the higher rank first. A folder
        // (7) against a file with no target (6) gives 6 - 7 = -1, so the folder sorts first.
        int typeRank = typeRank(treeNode2) - typeRank(treeNode);
        if (typeRank != 0) {
            return typeRank;
        }
        // Two roots compare equal without their names being read.
        if (NodeUtils.isRoot(treeNode) && NodeUtils.isRoot(treeNode2)) {
            return 0;
        }
        int compareTo = treeNode.getName().compareTo(treeNode2.getName());
        if (compareTo != 0) {
            return compareTo;
        }
        return null;
    }

    // Higher rank sorts first.
    public static int typeRank(TreeNode treeNode) {
        if (NodeUtils.isRoot(treeNode)) {
            return 8;
        }
        if ((treeNode instanceof FolderNode)) {
            return 7;
        }
        if (treeNode instanceof FileNode) {
            return ((FileNode) treeNode).getTarget() == null ? 6 : 5;
        } else if (treeNode instanceof LinkNode) {
            return ((LinkNode) treeNode).getTarget() == null ? 4 : 3;
        } else if (treeNode instanceof SpecialNode) {
            return 2;
        } else {
            return (treeNode instanceof DeviceNode) ? 1 : 0;
        }
    }

    @Override
    public int compare(TreeNode treeNode, TreeNode treeNode2) {
        Integer compareNodes = compareNodes(treeNode, treeNode2);
        return compareNodes != null ? compareNodes : 0;
    }
}
